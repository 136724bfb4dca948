package quavino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/**
 * Rules of the recognition engine over the shipped model of the sample set: the cutoff, matching
 * with no model loaded, and images that cannot be read.
 */
public class RecogEngineTest {
    static final File MODEL = new File("src/main/data/dbdir/cardcam/EMB/model.txt");

    OpenCvRecogEngine engine = new OpenCvRecogEngine();

    @After
    public void tearDown() {
        engine.delete();
    }

    /** The model's first card: mvid, name, image file. */
    static String[] firstCard() throws Exception {
        for (String line : Files.readAllLines(MODEL.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#"))
                return line.split("\t");
        }
        throw new AssertionError("empty model");
    }

    static String image(String[] card) {
        return new File(MODEL.getParentFile(), card[2]).getPath();
    }

    @Test
    public void cardIsRecognisedOnlyAtOrAboveTheCutoff() throws Exception {
        String[] card = firstCard();
        assertTrue(engine.loadModel(MODEL.getPath()));
        assertTrue(engine.loadImage(image(card)));
        engine.setCutoff(20);
        engine.match();
        assertEquals(Integer.parseInt(card[0]), engine.getBestMvid());
        assertEquals(card[1], engine.getBestMatch());

        double score = engine.getBestScore();
        engine.setCutoff(score + 1);
        engine.match();
        assertEquals(0, engine.getBestMvid());
        assertEquals("", engine.getBestMatch());

        // The image turned on its side is still the same card.
        engine.setCutoff(20);
        engine.imageRotCw();
        engine.match();
        assertEquals(Integer.parseInt(card[0]), engine.getBestMvid());
    }

    @Test
    public void nothingMatchesWithoutAModel() throws Exception {
        String[] card = firstCard();
        assertFalse(engine.loadModel("src/main/data/dbdir/cardcam/none/model.txt"));
        assertTrue(engine.loadImage(image(card)));
        engine.match();
        assertEquals(0, engine.getBestMvid());
        assertEquals(0.0, engine.getBestScore(), 0);

        assertTrue(engine.loadModel(MODEL.getPath()));
        engine.unloadModel(MODEL.getPath());
        assertFalse(engine.isModelLoaded(MODEL.getPath()));
        engine.match();
        assertEquals(0, engine.getBestMvid());
        assertEquals("", engine.getBestMatch());
    }

    @Test
    public void unreadableImageLeavesNothingToMatch() throws Exception {
        String[] card = firstCard();
        assertTrue(engine.loadModel(MODEL.getPath()));
        assertTrue(engine.loadImage(image(card)));
        // A text file, a missing file and no file: none replaces the image with a stale one.
        assertFalse(engine.loadImage(MODEL.getPath()));
        assertEquals(0, engine.getImageWidth());
        engine.match();
        assertEquals(0, engine.getBestMvid());
        assertFalse(engine.loadImage(new File(MODEL.getParentFile(), "missing.png").getPath()));
        assertFalse(engine.loadImage(""));
        engine.match();
        assertEquals(0, engine.getBestMvid());
    }
}
