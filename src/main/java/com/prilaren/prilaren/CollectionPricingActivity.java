/*
 * Shows what the open collection is worth under the chosen price source, as a sectioned list built
 * by a CollPricer. reloadPrices creates a new pricer and task list, restarts the refresh timer and
 * starts a background thread. That thread compiles the pricer from the card database and
 * collection, then starts one price-loading task for each card the pricer hands out, and each task
 * writes its price back into that run's pricer. Each timer tick rebuilds the table from the
 * current pricer. The timer stops once compiling has finished and every task is finished. onPause
 * stops the timer and onDestroy cancels the tasks.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardCollection;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardPrice;
import com.prilaren.decked.CardPriceSource;
import com.prilaren.decked.CollPricer;
import com.prilaren.decked.CollPricerRow;
import com.prilaren.decked.SearchCardResults;
import com.prilaren.prilaren.data.LoadCardPriceAsyncTask;
import com.prilaren.prilaren.data.PooledAsyncTask;
import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.RepeatTimer;
import com.prilaren.prilaren.ui.SectionListAdapter;
import com.prilaren.prilaren.ui.SelectPriceSourceDialog;

import java.util.ArrayList;

public class CollectionPricingActivity extends DbNavActivity {
    /**
     * Set to this activity in reloadPrices before the background thread starts, because
     * bkgReloadPrices reads it on that thread.
     */
    Context mContext;
    CollPricer mPricer;
    private CardPriceSource mSrc;

    /**
     * Also used as the lock object: bkgReloadPrices holds it while filling the list, and
     * isComplete and cancelTasks take it before reading.
     */
    ArrayList<LoadCardPriceAsyncTask> mTasks;
    SectionListAdapter mSla;
    /**
     * Null while stopped; startTimer returns early when it is set, so only one timer runs.
     */
    RepeatTimer mRepeatTimer;

    boolean mCompiledTasks; // needed in case it takes a few seconds to compile tasks and we declare completion early

    /**
     * Zero or negative cents show as "-"; for example, 1234 cents shows as the source's currency
     * followed by "12.34".
     */
    static String formatPrice(CardPriceSource src, int cents) {
        if (cents <= 0)
            return "-";
        return src.currency() + String.format("%.2f", (double)cents/100);
    }


    /**
     * Builds new section adapters on every call. Each adapter reads mPricer live, so row counts
     * and prices reflect everything set so far.
     */
    void refreshTable() {
        SectionListAdapter.Section[] secs = new SectionListAdapter.Section[mPricer.getNumSections()];
        for(int i = 0; i < mPricer.getNumSections(); i++) {
            // A per-iteration copy of i that the anonymous adapter can capture.
            int sect = i;
            secs[i] = mSla.createSection(mPricer.getSectionName(i), new BaseAdapter() {
                @Override
                public int getCount() {
                    return mPricer.getSectionRowCount(sect);
                }

                @Override
                public Object getItem(int position) {
                    return mPricer.getSectionRow(sect, position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    CollPricerRow row = mPricer.getSectionRow(sect, position);
                    if (convertView == null)
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_price_row, null);
                    DeckedUtils.setTextViewText(convertView, R.id.pricing_title_textview, row.title());
                    DeckedUtils.setTextViewText(convertView, R.id.pricing_details_textview, String.format("Reg: %s (%d cards)  Foil: %s (%d cards)", formatPrice(mSrc, row.regCents()), row.regCount(), formatPrice(mSrc, row.foilCents()), row.foilCount()));
                    // The total is regular plus foil; for example, 150 and 75 cents show as "2.25"
                    // after the currency.
                    DeckedUtils.setTextViewText(convertView, R.id.pricing_price_textview, formatPrice(mSrc, row.regCents()+row.foilCents()));
                    return convertView;
                }
            });
        }

        mSla.setSections(secs);
        mSla.notifyDataSetChanged();
    }

    /**
     * An empty list counts as complete, which is why the timer also waits for mCompiledTasks.
     * While bkgReloadPrices is filling the same list, this call waits for its lock.
     */
    boolean isComplete() {
        synchronized (mTasks) {
            for (LoadCardPriceAsyncTask task : mTasks) {
                if (task.getStatus() != PooledAsyncTask.Status.FINISHED)
                    return false;
            }
            return true;
        }
    }

    /**
     * Cancelling runs on its own thread, so the caller does not wait while bkgReloadPrices holds
     * the list's lock during compilation.
     */
    void cancelTasks() {
        // The list is taken now, so a reload that replaces mTasks meanwhile keeps its new tasks.
        final ArrayList<LoadCardPriceAsyncTask> tasks = mTasks;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (tasks) {
                    for (LoadCardPriceAsyncTask task : tasks) {
                        task.cancel(true);
                    }
                }
            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    public void onDestroy() {
        cancelTasks();
        super.onDestroy();
    }

    /**
     * Also hides the progress bar, so the bar is only shown while a timer is running.
     */
    private void stopTimer() {
        if (mRepeatTimer != null) {
            mRepeatTimer.stopTimer();
            mRepeatTimer = null;
        }
        findViewById(R.id.progressBar).setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();

        startTimer();
    }

    /**
     * Each tick redraws the table and stops the timer only when both the compile flag and
     * isComplete agree.
     */
    private void startTimer() {
        if (mRepeatTimer != null)
            return;

        mRepeatTimer = new RepeatTimer(1, new Runnable() {
            @Override
            public void run() {
                refreshTable();

                if (mCompiledTasks && isComplete()) {
                    stopTimer();
                }
            }
        });
        mRepeatTimer.startTimer();
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }


    /**
     * Runs on a background thread. It locks this run's task list first and the card database
     * second. It then keeps asking the pricer for the next card to price until takeNextPrice
     * returns false.
     */
    public void bkgReloadPrices() {
        CardDatabase cardDb = DeckedApp.instance(mContext).getCardDb(mContext);
        CardCollection cardColl = CollectionManager.instance(mContext).getColl();
        // This run's pricer and tasks, kept so that a later reload's replacements take none of
        // this run's prices or tasks.
        final CollPricer pricer = mPricer;
        final ArrayList<LoadCardPriceAsyncTask> tasks = mTasks;
        synchronized(tasks) {
            synchronized (cardDb) {
                pricer.compile(cardDb, cardColl);

                while(true) {
                    // A new Card is made on each pass because the task's callbacks keep this exact
                    // object for setPrice.
                    Card card = new Card();
                    if (!pricer.takeNextPrice(cardDb, card))
                        break;

                    LoadCardPriceAsyncTask async = new LoadCardPriceAsyncTask() {
                        @Override
                        protected void onProgressUpdate(CardPrice... prices) {
                            // Partial prices reported as progress are stored exactly as final
                            // results are.
                            onPostExecute(prices[0]);
                        }

                        @Override
                        protected void onPostExecute(CardPrice result) {
                            pricer.setPrice(card, result);
                        }

                    };
                    async.loadBkgPrice(mContext, mSrc, card);
                    tasks.add(async);
                }
            }
        }
        // Set only after every task is in mTasks, so an empty or partly filled list is not
        // mistaken for completion. A run that a reload has replaced leaves it to the new run.
        if (tasks == mTasks)
            mCompiledTasks = true;
    }

    /**
     * The order matters. The new pricer is created before refreshTable, so the table starts empty.
     * mCompiledTasks is cleared before the timer restarts, so the old run's completion cannot stop
     * the new timer. mTasks is replaced before the thread starts, so the thread fills the new
     * list.
     */
    public void reloadPrices() {
        mPricer = new CollPricer();

        mSrc = DeckedApp.instance(getActivity()).getSelectedPriceSource(getActivity());
        DeckedUtils.setTextViewText(this, R.id.sourceText, mSrc.name());

        refreshTable();


        mCompiledTasks = false;

        // The previous source's tasks are cancelled; their prices would only be dropped.
        if (mTasks != null)
            cancelTasks();
        mTasks = new ArrayList<>();

        mContext = this;
        stopTimer();
        startTimer();
        // Called before the background thread creates any LoadCardPriceAsyncTask.
        PooledAsyncTask.init();
        new Thread(new Runnable() {
            @Override
            public void run() {
                bkgReloadPrices();
            }
        }).start();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        TextView tv = (TextView)findViewById(R.id.sourceText);
        // Tapping the source name opens the source picker. A chosen source is stored in DeckedApp
        // and prices are reloaded for it.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPriceSourceDialog dlg = new SelectPriceSourceDialog();
                dlg.setListener(new SelectPriceSourceDialog.Listener() {
                    @Override
                    public void sourceSelected(CardPriceSource src) {
                        DeckedApp.instance(getActivity()).selectPriceSource(getActivity(), src);
                        reloadPrices();
                    }
                });
                dlg.show(getFragmentManager(), "ss");
            }
        });

        ListView lv = (ListView)findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the flat list position to a section and a row within it; only rows the
                // pricer reports as unpriced react to a tap.
                int sect = mSla.getItemSection(position);
                int rowNum = mSla.getItemSectionLoc(position);
                if (mPricer.isUnpricedRow(sect, rowNum))
                    showUnpricedRow();
            }
        });

        mSla = new SectionListAdapter(getActivity(), R.layout.section_header, R.id.textView);

        lv.setAdapter(mSla);

        reloadPrices();

    }

    /**
     * Copies the mvids of the pricer's unpriced cards into an int array and passes it as the
     * "mvids" extra to the unpriced search list.
     */
    private void showUnpricedRow() {
        SearchCardResults unpriced = mPricer.getUnpricedCards();

        int mvids[] = new int[unpriced.count()];
        for(int i = 0; i < unpriced.count(); i++) {
            mvids[i] = unpriced.getMvid(i);
        }
        Intent i = new Intent(this, SearchListActivity_UnpricedRows.class);
        i.putExtra("mvids", mvids);
        startActivity(i);
    }

    private Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coll_price;
    }
}
