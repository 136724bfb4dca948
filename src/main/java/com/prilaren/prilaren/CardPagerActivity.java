/*
 * Shows a swipeable pager of cards whose mvids arrive as an int array in the launching intent. For
 * the current page it shows either deck counts (main and sideboard) or collection counts (regular
 * and foil), plus a price in the action bar. onCreate builds the result list, wires the plus and
 * minus buttons, registers with DeckManager and CollectionManager, and installs an adapter that
 * inflates one page per result. Page changes, resume, menu creation, mode toggles and deck or
 * collection changes all lead to refreshCard. refreshCard reads the pager's current index, updates
 * counts and title, and calls fetchPrice, whose results are written by priceFetched into the
 * action view captured in onCreateOptionsMenu.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardCollection;
import com.prilaren.decked.CardCollectionItem;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardPrice;
import com.prilaren.decked.CardPriceSource;
import com.prilaren.decked.Deck;
import com.prilaren.decked.SearchCardResults;
import com.prilaren.prilaren.data.LoadCardImageParams;
import com.prilaren.prilaren.data.LoadCardPriceAsyncTask;
import com.prilaren.prilaren.ui.CardImageView;
import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.HelpManager;
import com.prilaren.prilaren.ui.ManaView;
import com.prilaren.prilaren.ui.SelectPriceSourceDialog;

public class CardPagerActivity extends DbNavActivity implements DeckManager.DeckManagerListener, CollectionManager.CollectionManagerListener {

    /**
     * Ordered cards built from the intent's mvids; pager positions index straight into it, and it
     * is not changed after onCreate.
     */
    SearchCardResults mResults;
    /**
     * Page shown first, from the "firstIndex" extra, 0 when absent.
     */
    int mFirstIndex = 0;
    /**
     * False shows deck main and sideboard counts and the buttons edit the deck; true shows regular
     * and foil collection counts and the buttons edit the collection. Persisted under "collMode".
     */
    boolean mCollMode;
    View mMainView;
    /**
     * Price request in flight, kept so it can be cancelled when another card or source is asked
     * for or the activity is destroyed.
     */
    LoadCardPriceAsyncTask mPriceTask;
    /**
     * Last price received; a one-entry cache keyed by mvid and source id in fetchPrice, and the
     * source of the link for goShop.
     */
    CardPrice mCardPrice;
    /**
     * Action bar view holding the price texts; null until onCreateOptionsMenu runs.
     */
    View mCardPriceActionView;


    View getView(){
        return mMainView;
    }

    @Override
    protected int getLayoutId(){
        return R.layout.card_gallery;
    }

    /**
     * For example 1234 cents becomes the source's currency prefix followed by "12.34"; zero or
     * negative means no price and yields "-".
     */
    String formatPrice(CardPriceSource source, int cents) {
        if( cents <=0 ){
            return "-";
        }

        return source.currency() + String.format("%.2f", cents/100.0);
    }

    /**
     * Reached for cached prices and from both the progress and completion callbacks of the task,
     * so it may run more than once per card.
     */
    void priceFetched(CardPrice cardPrice)
    {
        // Results arriving before the menu exists are dropped and not stored in mCardPrice.
        if( mCardPriceActionView ==null ){
            return;
        }

        mCardPrice = cardPrice;

        // The price carries only a source id; the source object supplies the display name and
        // currency prefix.
        CardPriceSource src = DeckedApp.instance(getActivity()).getPriceManager(getActivity()).getSourceById(cardPrice.getSource());

        DeckedUtils.setTextViewText(mCardPriceActionView, R.id.priceSrc, src.name());
        DeckedUtils.setTextViewText(mCardPriceActionView, R.id.priceReg, formatPrice(src, cardPrice.getRegularPrice().getCents()));
        DeckedUtils.setTextViewText(mCardPriceActionView, R.id.priceFoil, formatPrice(src, cardPrice.getFoilPrice().getCents()));

        mCardPriceActionView.findViewById(R.id.priceStale).setVisibility( cardPrice.isStale()? View.VISIBLE : View.GONE );
    }

    /**
     * Reuses mCardPrice when both the card's mvid and the selected source id match; otherwise
     * cancels any pending request and starts a new one.
     */
    void fetchPrice(Card card)
    {
        CardPriceSource src = DeckedApp.instance(getActivity()).getSelectedPriceSource(getActivity());

        if( mCardPrice!=null &&
            mCardPrice.getMvid()==card.mvid() &&
            mCardPrice.getSource().equals(src.id()) ){
            priceFetched(mCardPrice);
            return;
        }

        cancelPriceTask();
        // Cleared so goShop cannot use the previous card's price while the new one loads.
        mCardPrice = null;

        if( card!=null ){
            mPriceTask = new LoadCardPriceAsyncTask() {
                // A progress value carries a price and goes through the same display path as the
                // final result.
                @Override protected void onProgressUpdate(CardPrice... progress) { onPostExecute(progress[0]); }
                @Override protected void onPostExecute(CardPrice cardPrice){ priceFetched(cardPrice); }
            };

            mPriceTask.loadPrice(getActivity(), src, card);
        }
    }

    /**
     * The chosen source is stored app-wide and the current card re-fetched; the cache check in
     * fetchPrice misses because the source id now differs.
     */
    void selectPriceSource(){

        SelectPriceSourceDialog dialog = new SelectPriceSourceDialog();
        dialog.setListener(new SelectPriceSourceDialog.Listener() {
            @Override public void sourceSelected(CardPriceSource source) {
                DeckedApp.instance(getActivity()).selectPriceSource(getActivity(), source);
                Card card = getSelectedCard();
                if (card == null) return;
                fetchPrice(card);
            }
        });

        dialog.show(getFragmentManager(), "xx");
    }

    /**
     * Does nothing when no price is loaded, the price is not valid, or the regular price has no
     * link.
     */
    void goShop(){
        if( mCardPrice==null ) return;
        if( !mCardPrice.isValid()) return;

        String url = mCardPrice.getRegularPrice().getLink();
        if( url==null || url.length()==0 ) return;

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void deckChanged(DeckManager deckMgr, DeckManager.DeckChangeEvent event) {
        refreshCard();
    }


    private ViewPager getPager(View root){
        if( root==null ) return null;
        return (ViewPager)root.findViewById(R.id.pager);
    }

    /**
     * Redraws the counts panel, collection total, price and title for the pager's current card;
     * returns early when there is none. The two count rows are reused with different labels and
     * the toolbar colour marks the mode.
     */
    void refreshCard(){

        Deck deck = DeckManager.instance(getActivity()).getDeck();

        Card selectedCard = getSelectedCard();
        if( selectedCard ==null ){
            return;
        }

        CardCollection coll = CollectionManager.instance(getActivity()).getColl();

        if( !mCollMode ) {
            findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(R.color.my_holo_toolbar_bkg));

            DeckedUtils.setTextViewText(getView(), R.id.deckText, "Main:");
            DeckedUtils.setTextViewText(getView(), R.id.sbText, "SB:");

            int main = deck.main().cardQty(selectedCard.name());
            DeckedUtils.setTextViewText(getView(), R.id.main_count, String.valueOf(main));
            int sb = deck.sb().cardQty(selectedCard.name());
            DeckedUtils.setTextViewText(getView(), R.id.sb_count, String.valueOf(sb));
        }
        else {
            findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(R.color.coll_toolbar_bkg));

            DeckedUtils.setTextViewText(getView(), R.id.deckText, "Reg:");
            DeckedUtils.setTextViewText(getView(), R.id.sbText, "Foil:");

            if( coll ==null ){
                DeckedUtils.setTextViewText(getView(), R.id.main_count, "-");
                DeckedUtils.setTextViewText(getView(), R.id.sb_count, "-");
            }
            else{
                // Looked up by mvid, so regular and foil counts are for this exact printing.
                CardCollectionItem item = coll.item(selectedCard.mvid());
                int qty = item.getRegularQty();
                DeckedUtils.setTextViewText(getView(), R.id.main_count, String.valueOf(qty));
                qty = item.getFoilQty();
                DeckedUtils.setTextViewText(getView(), R.id.sb_count, String.valueOf(qty));
            }
        }

        // The "C:" total is summed by card name and needs the card database. It is read under the
        // same lock as every other database access here. INVISIBLE rather than GONE keeps its
        // layout space when there is no collection.
        if( coll !=null ){
            CardDatabase db = DeckedApp.instance(getActivity()).getCardDb(getActivity());
            synchronized (db)
            {
                int c = coll.totalQtyForName(db, selectedCard.name());
                DeckedUtils.setTextViewText(getView(), R.id.collText, "C:" + c);
                getView().findViewById(R.id.collText).setVisibility(View.VISIBLE);
            }
        }
        else {
            getView().findViewById(R.id.collText).setVisibility(View.INVISIBLE);
        }

        fetchPrice(selectedCard);

        // Title is 1-based, e.g. index 2 of 10 results reads "3/10".
        int i = getSelectedCardIndex();
        if( i<0 ){
            getSupportActionBar().setTitle("");
        }
        else {
            getSupportActionBar().setTitle((i+1) + "/" + mResults.count());
        }
    }

    /**
     * Fills one page, a ViewFlipper switched by child index. When the image loads, the card back
     * shows child 2, otherwise child 0. Tapping cycles through all children when there is a second
     * face, and otherwise toggles between 0 and 2.
     */
    private void setupCardPage(View viewRoot, Card card)
    {

        final ViewFlipper vf = (ViewFlipper)viewRoot;

        CardImageView imageView = (CardImageView) viewRoot.findViewById(R.id.main_card_image_view);
        imageView.setListener(new CardImageView.CardImageViewListener() {
            @Override
            public void onCardImageLoaded(boolean cardback) {
                Log.i(getClass().getName(), "listenercallback cardback=" + cardback);
                if (cardback)
                    vf.setDisplayedChild(2);
                else
                    vf.setDisplayedChild(0);
            }
        });

        imageView.loadCard(new LoadCardImageParams(getActivity(), card, true, true, false));

        setupCardText(card, vf.findViewById(R.id.main_writeup));

        Card card2 = null;
        // A positive transformMvid names a second face, loaded by mvid. When it is zero or fails
        // to load, the alt views keep their inflated content.
        int transformMvid = card.transformMvid();
        if (transformMvid >0){
            card2 = DeckedApp.loadCard(getActivity(), transformMvid);
        }

        if (card2 != null) {
            setupCardText(card2, vf.findViewById(R.id.alt_writeup));
            CardImageView imageView2 = (CardImageView) viewRoot.findViewById(R.id.alt_card_image_view);
            imageView2.loadCard(new LoadCardImageParams(getActivity(), card2, true, true, false));
        }

        // Final copy so the click listener can capture it.
        final Card card2f = card2;
        vf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( card2f!=null ){
                    vf.showNext();
                }
                else {
                    if( vf.getDisplayedChild()==0 ){
                        vf.setDisplayedChild(2);
                    }
                    else {
                        vf.setDisplayedChild(0);
                    }
                }
            }
        });
    }

    /**
     * Used for both faces; writes name, type line, set with rarity, rules text and mana cost into
     * the views under viewRoot.
     */
    private void setupCardText(Card c, View viewRoot) {
        DeckedUtils.setTextViewText(viewRoot, R.id.nameText, c.name());
        DeckedUtils.setTextViewText(viewRoot, R.id.typeText, c.typeAndPt());
        DeckedUtils.setTextViewText(viewRoot, R.id.setText, c.expansion() + " " + c.rarity());
        DeckedUtils.setTextViewText(viewRoot, R.id.cardText, c.text());
        ManaView mv = (ManaView)viewRoot.findViewById(R.id.manaView);
        mv.setMana(c.manaCost());
    }

    private void setButtonClick(View rootView, int id, View.OnClickListener listener) {
        Button btn = (Button)rootView.findViewById(id);
        btn.setOnClickListener(listener);
    }

    /**
     * Buttons pass delta of +1 or -1. In collection mode the foil flag is !main, so the "main"
     * buttons change the regular quantity. The display refreshes through the listener callbacks,
     * not here.
     */
    void addCard(boolean main, int delta) {


        Card card = getSelectedCard();
        if( card==null ) return;

        if (!mCollMode) {
            DeckManager.instance(getActivity()).addCard(getActivity(), card, main, delta);
        }
        else {
            DemoHelper.deltaCollQty(getActivity(), card.mvid(), !main, delta);
        }
    }

    /**
     * Returns this activity, so every getActivity() call in this class resolves to it.
     */
    Activity getActivity() {return this;}

    @Override
    public void collectionChanged(CollectionManager collMgr, CollectionManager.CollChangeReason reason) {

        refreshCard();
    }


    /**
     * Fills a new Card in place from the current pager position under the database lock; null when
     * there is no pager (index -1).
     */
    private Card getSelectedCard() {
        Card card = new Card();
        int i = getSelectedCardIndex();
        if( i<0 ) return null;

        CardDatabase db = DeckedApp.instance(getActivity()).getCardDb(getActivity());
        synchronized (db){
            mResults.getCard(db, i, card);
        }

        return card;
    }

    /**
     * Undoes the listener registration from onCreate and cancels any price request before
     * teardown.
     */
    @Override
    protected void onDestroy(){
        DeckManager.instance(getActivity()).removeListener(this);
        CollectionManager.instance(getActivity()).removeListener(this);
        cancelPriceTask();
        super.onDestroy();
    }

    private void cancelPriceTask() {
        if( mPriceTask !=null ){
            mPriceTask.cancel(true);
            mPriceTask = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        mMainView = findViewById(R.id.root_view);

        mFirstIndex = getIntent().getIntExtra("firstIndex", 0);

        // The "mvids" extra is required; without it the launch fails with an exception.
        if( getIntent().getIntArrayExtra("mvids")==null )
        {
            throw  new RuntimeException("Invalid arguments");
        }

        int mvids[] = getIntent().getIntArrayExtra("mvids");

        mResults = new SearchCardResults();
        for( int mvid : mvids ){
            mResults.addMvid(mvid);
        }


        // Same preference file and key that enableCollMode writes.
        mCollMode =  getActivity().getSharedPreferences("CardPagerFragment", Context.MODE_PRIVATE).getBoolean("collMode", false);

        // Top row edits main (or regular), bottom row sideboard (or foil), each with -1 and +1.
        setButtonClick(getView(), R.id.deck_btn_minus, createAddCardListener(true, -1));
        setButtonClick(getView(), R.id.deck_btn_plus, createAddCardListener(true, 1));
        setButtonClick(getView(), R.id.sb_btn_minus, createAddCardListener(false, -1));
        setButtonClick(getView(), R.id.sb_btn_plus, createAddCardListener(false, 1));

        findViewById(R.id.collText).setClickable(true);
        // Tapping the "C:" total toggles between deck and collection mode.
        findViewById(R.id.collText).setOnClickListener( new View.OnClickListener() { @Override public void onClick(View view) { enableCollMode(!mCollMode); } });

        // Starting with the toolbar GONE means starting zoomed, since isZoom reads that
        // visibility.
        if( getIntent().getBooleanExtra("hideToolbar", false) ){
            getView().findViewById(R.id.toolbar).setVisibility(View.GONE);
        }

        HelpManager.showFirstTimeHelp(getActivity(), "card", R.string.help_viewcard);

        // Removed again in onDestroy.
        DeckManager.instance(getActivity()).addListener(this);
        CollectionManager.instance(getActivity()).addListener(this);

        ViewPager pager = getPager(getView());
        pager.setPageMargin(5);

        // One page per result; instantiateItem returns the page view itself, so isViewFromObject
        // is an identity check and destroyItem removes that same view.
        pager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return mResults.count();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Inflated without a parent and added to the container explicitly below; the tag
                // records its position.
                View viewRoot = inflater.inflate(R.layout.card_gallery_entry, null);
                viewRoot.setTag(position);

                Card card = new Card();
                CardDatabase db = DeckedApp.instance(getActivity()).getCardDb(getActivity());
                synchronized (db)
                {
                    mResults.getCard(db, position, card);
                }


                setupCardPage(viewRoot, card);

                container.addView(viewRoot);
                return viewRoot;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });

        pager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                    @Override
                    public void onPageSelected(int position) {
                        // Each selection runs the full refresh, including a new price request.
                        refreshCard();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

        // refreshCard also runs from onResume and onCreateOptionsMenu, which fills in the panel
        // for the first page.
        pager.setCurrentItem(mFirstIndex);
    }

    private View.OnClickListener createAddCardListener(final boolean main, final int delta ) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view){
                addCard(main, delta);
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_card_pager, menu);

        // Captured so priceFetched has a target; refreshCard runs right after so a price appears
        // once the view exists.
        mCardPriceActionView = menu.findItem(R.id.actionview_card_price).getActionView();

        mCardPriceActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPriceMenu();
            }
        });

        refreshCard();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Items come in exclusive pairs so only the applicable zoom and mode actions show.
        menu.findItem(R.id.menuitem_zoom).setVisible(!isZoom());
        menu.findItem(R.id.menuitem_unzoom).setVisible(isZoom());

        menu.findItem(R.id.menuitem_deckmode).setVisible(mCollMode);
        menu.findItem(R.id.menuitem_collmode).setVisible(!mCollMode);

        return super.onPrepareOptionsMenu(menu);
    }

    public void showPriceMenu() {

        // Positions here must match the case numbers in the click handler below.
        String items[] = new String[] {
                "Select Pricing Source",
                "Visit Store Website",
                "View Price History",
                "Compare Prices"
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("Pricing")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                selectPriceSource();
                                break;
                            case 1:
                                goShop();
                                break;
                            case 2:
                                goPriceChart();
                                break;
                            case 3:
                                goComparePrices();
                                break;
                        }
                    }
                });

        AlertDialog dlg = builder.create();
        dlg.show();
    }

    @Override public void onResume() {
        super.onResume();
        // Counts and price are redrawn whenever the activity returns to the foreground.
        refreshCard();
    }

    private void enableCollMode(boolean coll){
        mCollMode = coll;
        // commit() writes the preference synchronously before the redraw.
        getActivity().getSharedPreferences("CardPagerFragment", Context.MODE_PRIVATE).edit().putBoolean("collMode", mCollMode).commit();
        refreshCard();
    }

    public boolean onOptionsItemSelected(MenuItem item){

        switch (item.getItemId()) {

            case R.id.menuitem_collmode:
                enableCollMode(true);
                return true;
            case R.id.menuitem_deckmode:
                enableCollMode(false);
                return true;
            case R.id.menuitem_go_gatherer:
                goGatherer();
                return true;
            case R.id.menuitem_pricing:
                showPriceMenu();
                return true;
            case R.id.menuitem_unzoom:
                zoomCard(false);
                return true;
            case R.id.menuitem_zoom:
                zoomCard(true);
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    private void goPriceChart() {
        Intent i = new Intent(this, PriceChartActivity.class);
        // Target screens receive the card as an "mvid" int extra.
        i.putExtra("mvid", getSelectedCard().mvid());
        startActivity(i);
    }

    private void goComparePrices() {
        Intent i = new Intent(this, ComparePricesActivity.class);
        i.putExtra("mvid", getSelectedCard().mvid());
        startActivity(i);
    }

    /**
     * Opens the card's public details page in a browser by appending its mvid to the query string.
     */
    private void goGatherer() {
        String urlFormat = "http://gatherer.wizards.com/Pages/Card/Details.aspx?multiverseid=";

        String url = urlFormat + getSelectedCard().mvid();

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        getActivity().startActivity(i);
    }

    /**
     * Zoom has no field of its own; it is the toolbar being GONE.
     */
    private boolean isZoom(){
        return findViewById(R.id.toolbar).getVisibility() == View.GONE;
    }

    private void zoomCard(boolean zoom) {
        findViewById(R.id.toolbar).setVisibility(zoom ? View.GONE : View.VISIBLE);
    }

    /**
     * -1 when the pager view cannot be found; callers treat a negative index as no selection.
     */
    public int getSelectedCardIndex() {
        ViewPager vp = getPager(getView());
        if( vp==null ) return -1;
        return vp.getCurrentItem();
    }

    void setSelectedCardIndex(int index){
        ViewPager vp = getPager(getView());
        if( vp!=null ) {
            // Ignored when no pager is present.
            vp.setCurrentItem(index);
        }
    }
}
