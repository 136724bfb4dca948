/*
 * Uploads the deck held by DeckManager and offers the resulting link for sharing. onPreExecute
 * shows a progress dialog. doInBackground serializes the current deck and posts it as a multipart
 * form to the upload server with redirects disabled. It returns the 302 Location header, or the
 * IOException that stopped it. onPostExecute dismisses the dialog and either shows the error or
 * opens a share chooser, with the deck name as the subject and the location as the text.
 */
package com.prilaren.prilaren;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.prilaren.decked.Deck;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadDeckAsyncTask extends AsyncTask<Deck, Integer, Object>{

    /**
     * Context used for the progress dialog, the deck manager and the chooser.
     */
    Context mCtx;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
     */
    ProgressDialog pdia;
    public UploadDeckAsyncTask(Context ctx) {
        mCtx = ctx;
    }


    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        pdia = new ProgressDialog(mCtx);
        pdia.setMessage("Uploading deck...");
        pdia.show();
    }


    @Override
    protected void onPostExecute(Object rcv){
        pdia.dismiss();

        // doInBackground returns either a location string or an exception, never null, so
        // rcv.toString() has a value to log.
        Log.i(getClass().getName(), "Rcv:" + rcv.toString() + ".");
        if (rcv instanceof Exception)
            DeckedUtils.showError(mCtx, "Error uploading deck", (Exception)rcv);
        else {
            DeckManager mgr = DeckManager.instance(mCtx);

            String name = mgr.getDeckName(mCtx, true);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, name);
            sendIntent.putExtra(Intent.EXTRA_TEXT, rcv.toString());
            mCtx.startActivity(Intent.createChooser(sendIntent, "Share Deck"));
        }
    }

    @Override
    protected Object doInBackground(Deck... decks) {
        DeckManager mgr = DeckManager.instance(mCtx);
        // The deck content and its name both come from DeckManager.
        String content = mgr.serializeDeck();
        String name = mgr.getDeckName(mCtx, true);

        HttpURLConnection urlConnection = null;
        try {
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            // Every part line and the closing line use this boundary, matching the Content-Type
            // header.
            String boundary =  "*****";

            URL url = new URL("http://upload.cardapp.example/upload");
            urlConnection = (HttpURLConnection) url.openConnection();
            // Redirects must not be followed: success is the 302 response itself, whose Location
            // header is read below.
            urlConnection.setInstanceFollowRedirects ( false );
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Cache-Control", "no-cache");
            urlConnection.setRequestProperty(
                    "Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream request = new DataOutputStream(
                    urlConnection.getOutputStream());

            request.writeBytes(twoHyphens + boundary + lineEnd);
            // The deck name becomes the form's file name, encoded as UTF-8.
            request.write(("Content-Disposition: form-data; name=\"deck\"; filename=\"" + name + "\"" + lineEnd).getBytes("UTF-8"));
            request.writeBytes(lineEnd);
            request.write(content.getBytes("UTF-8"));
            request.writeBytes(lineEnd);
            // The closing delimiter is the boundary with two trailing hyphens.
            request.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            request.flush();
            request.close();

            InputStream responseStream = new
                    BufferedInputStream(urlConnection.getInputStream());

            BufferedReader responseStreamReader =
                    new BufferedReader(new InputStreamReader(responseStream));
            String line = "";
            StringBuilder stringBuilder = new StringBuilder();
            // The response body is drained before the status code is checked.
            while ((line = responseStreamReader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            responseStreamReader.close();

            // The server answers with a redirect to the uploaded deck's page
            if (urlConnection.getResponseCode() != 302)
                throw new IOException("Response code:" + urlConnection.getResponseCode());

            // The Location value is the link handed to the share intent.
            String location = urlConnection.getHeaderField("Location");
            if (location == null)
                throw new IOException("Unable to find 302 Location");

            // Close stream and disconnect.
            responseStream.close();
            urlConnection.disconnect();

            return location;
        } catch (IOException e) {
            Log.w(getClass().getName(), e);
            // Returned rather than thrown so onPostExecute can show it.
            return e;
        } finally {
            // Runs on every path, including after a successful return.
            if (urlConnection != null)
                urlConnection.disconnect();
        }

    }
}
