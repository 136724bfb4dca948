/*
 * reloadPrices makes a fresh DeckPricer and task list, then starts a thread running
 * bkgReloadPrices. That method compiles the deck against the card database and starts one
 * LoadCardPriceAsyncTask per card the pricer hands out, and each task writes its price back into
 * that pricer. Meanwhile a RepeatTimer runs refreshTable, which rebuilds the three sections from
 * the pricer, until mCompiledTasks is set and every task has finished. The timer runs between
 * onResume and onPause, and onDestroy cancels the tasks from a separate thread.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardList;
import com.prilaren.decked.CardPrice;
import com.prilaren.decked.CardPriceSource;
import com.prilaren.decked.Deck;
import com.prilaren.decked.DeckPricer;
import com.prilaren.prilaren.data.LoadCardPriceAsyncTask;
import com.prilaren.prilaren.data.PooledAsyncTask;
import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.RepeatTimer;
import com.prilaren.prilaren.ui.SectionListAdapter;
import com.prilaren.prilaren.ui.SelectPriceSourceDialog;

import java.util.ArrayList;

/**
 * Shows the value of the current deck from the selected source: a row per card of the main deck
 * and the sideboard, then the main, sideboard and total values. Prices arrive from background
 * tasks, and a repeating timer redraws the table until they all finish.
 */
public class PriceDeckActivity extends DbNavActivity {
    /**
     * Set to this in reloadPrices before the background thread starts, because bkgReloadPrices
     * needs it to reach the database, the deck and the price loader.
     */
    Context mContext;
    /**
     * Replaced on each reload. Tasks from an earlier reload write into the pricer they captured,
     * not into this field, so they cannot change the table shown now.
     */
    DeckPricer mPricer;
    /**
     * Read by the card rows and the totals for formatting, and by bkgReloadPrices when it starts
     * each price load.
     */
    private CardPriceSource mSrc;

    /**
     * Tasks of the current reload. bkgReloadPrices holds its lock for the whole compile, and
     * isComplete and cancelTasks lock it too, so they wait until all the tasks are added.
     */
    ArrayList<LoadCardPriceAsyncTask> mTasks;
    SectionListAdapter mSla;
    RepeatTimer mRepeatTimer;

    /**
     * Set only after every task has been created. The timer needs it because an empty list, seen
     * before the background thread adds tasks, would look complete.
     */
    boolean mCompiledTasks;

    /**
     * One row per card: quantity and name, the price of one copy, and the value of all copies.
     * Cards without a price show "-".
     */
    BaseAdapter createCardAdapter(final CardList list) {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return list.count();
            }

            @Override
            public Object getItem(int position) {
                return list.card(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Card card = list.card(position);
                CardPrice price = mPricer.getPrice(card.name());
                // With no valid price, cents is 0, so both the each-price and the row value are
                // formatted from 0.
                int cents = price.isValid() ? price.getRegularPrice().getCents() : 0;
                // Reuses a recycled row when one is given and inflates a new one only otherwise.
                if (convertView == null)
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_price_row, null);
                DeckedUtils.setTextViewText(convertView, R.id.pricing_title_textview, card.qty() + " " + card.name());
                DeckedUtils.setTextViewText(convertView, R.id.pricing_details_textview, card.expansion() + "  Each: " + CollectionPricingActivity.formatPrice(mSrc, cents));
                // The row value is the price of one copy times the quantity; for example, 4 copies
                // at 250 cents give 1000 cents.
                DeckedUtils.setTextViewText(convertView, R.id.pricing_price_textview, CollectionPricingActivity.formatPrice(mSrc, cents * card.qty()));
                return convertView;
            }
        };
    }

    /**
     * Totals rows: main, sideboard, total, and how many cards have no price.
     */
    BaseAdapter createTotalsAdapter(final CardList main, final CardList sb) {
        // Counts copies, not distinct names: a card with qty 3 and no price adds 3, and both the
        // main deck and the sideboard are counted.
        int unpriced = 0;
        for (CardList list : new CardList[] { main, sb }) {
            for (int i = 0; i < list.count(); i++) {
                if (!mPricer.getPrice(list.card(i).name()).isValid())
                    unpriced += list.card(i).qty();
            }
        }
        final String[] titles = { "Main", "Sideboard", "Total", "Without price" };
        final String[] details = { main.qty() + " cards", sb.qty() + " cards", (main.qty() + sb.qty()) + " cards", unpriced + " cards" };
        // The money values come from the pricer's own totals rather than from summing the rows
        // here, and the "Without price" row has no money value.
        final String[] prices = { CollectionPricingActivity.formatPrice(mSrc, mPricer.mainCents()),
                CollectionPricingActivity.formatPrice(mSrc, mPricer.sbCents()),
                CollectionPricingActivity.formatPrice(mSrc, mPricer.totalCents()), "" };
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Object getItem(int position) {
                return titles[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_price_row, null);
                DeckedUtils.setTextViewText(convertView, R.id.pricing_title_textview, titles[position]);
                DeckedUtils.setTextViewText(convertView, R.id.pricing_details_textview, details[position]);
                DeckedUtils.setTextViewText(convertView, R.id.pricing_price_textview, prices[position]);
                return convertView;
            }
        };
    }

    void refreshTable() {
        // Fresh lists on every refresh, filled from the pricer's current content, so prices that
        // arrived since the last tick appear.
        CardList main = new CardList();
        CardList sb = new CardList();
        mPricer.getMainCards(main);
        mPricer.getSbCards(sb);

        // Section order fixes the screen order: the main deck rows, then the sideboard rows, then
        // the totals.
        SectionListAdapter.Section[] secs = new SectionListAdapter.Section[] {
            mSla.createSection("Main", createCardAdapter(main)),
            mSla.createSection("Sideboard", createCardAdapter(sb)),
            mSla.createSection("Total", createTotalsAdapter(main, sb)),
        };
        mSla.setSections(secs);
        mSla.notifyDataSetChanged();
    }

    boolean isComplete() {
        // Waits while bkgReloadPrices holds the lock, so it never checks a list that is only
        // partly built.
        synchronized (mTasks) {
            for (LoadCardPriceAsyncTask task : mTasks) {
                if (task.getStatus() != PooledAsyncTask.Status.FINISHED)
                    return false;
            }
            return true;
        }
    }

    void cancelTasks() {
        // Captures the current list so that a later reload replacing mTasks does not change which
        // tasks get cancelled. It runs on a new thread because the lock may be held for the whole
        // compile, and waiting for it here would block the caller.
        final ArrayList<LoadCardPriceAsyncTask> tasks = mTasks;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (tasks) {
                    for (LoadCardPriceAsyncTask task : tasks) {
                        // cancel(true) asks each task to stop, and allows it to be interrupted if
                        // it is running.
                        task.cancel(true);
                    }
                }
            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the redraws stop here; the price tasks keep running, and onResume restarts the
        // timer, which picks up their results.
        stopTimer();
    }

    @Override
    public void onDestroy() {
        // Cancels before the activity is torn down so no task goes on loading prices for a screen
        // that no longer exists.
        cancelTasks();
        super.onDestroy();
    }

    private void stopTimer() {
        if (mRepeatTimer != null) {
            mRepeatTimer.stopTimer();
            mRepeatTimer = null;
        }
        // The progress bar is visible exactly while a timer runs.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        startTimer();
    }

    private void startTimer() {
        // Keeps a second onResume, or a call from reloadPrices, from starting a second timer.
        if (mRepeatTimer != null)
            return;

        mRepeatTimer = new RepeatTimer(1, new Runnable() {
            @Override
            public void run() {
                refreshTable();

                // Stops only once all tasks exist and all have finished; the refreshTable just
                // above has already drawn their final prices.
                if (mCompiledTasks && isComplete()) {
                    stopTimer();
                }
            }
        });
        mRepeatTimer.startTimer();
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }

    /**
     * Runs off the UI thread; lock order mTasks, then the card database, as in
     * CollectionPricingActivity.
     */
    public void bkgReloadPrices(final DeckPricer pricer, ArrayList<LoadCardPriceAsyncTask> tasks) {
        CardDatabase cardDb = DeckedApp.instance(mContext).getCardDb(mContext);
        Deck deck = DeckManager.instance(mContext).getDeck();
        synchronized(tasks) {
            synchronized (cardDb) {
                // Compiles while holding the database lock, so the deck is priced against a
                // database that no other locked user changes at the same time.
                pricer.compile(deck, cardDb);

                while(true) {
                    // A new Card on each pass, because each task's callbacks keep the card they
                    // were made for.
                    final Card card = new Card();
                    // takeNextPrice fills the card and returns false once the pricer has no more
                    // cards to price, which ends the loop.
                    if (!pricer.takeNextPrice(card))
                        break;

                    LoadCardPriceAsyncTask async = new LoadCardPriceAsyncTask() {
                        @Override
                        protected void onProgressUpdate(CardPrice... prices) {
                            // A progress update is stored as if it were the final result, so a
                            // first price shows before the load ends.
                            onPostExecute(prices[0]);
                        }

                        @Override
                        protected void onPostExecute(CardPrice result) {
                            // Writes into the pricer captured for this reload, which is what the
                            // timer reads while this reload is current.
                            pricer.setPrice(card, result);
                        }

                    };
                    async.loadBkgPrice(mContext, mSrc, card);
                    tasks.add(async);
                }
            }
        }
        // Set after both locks are released, once every task has been added to the list.
        mCompiledTasks = true;
    }

    public void reloadPrices() {
        // Cancels the previous reload's tasks before its list is replaced.
        if (mTasks != null)
            cancelTasks();
        // The new pricer is installed before refreshTable so that the table immediately shows the
        // new, still unpriced state.
        final DeckPricer pricer = new DeckPricer();
        mPricer = pricer;

        mSrc = DeckedApp.instance(getActivity()).getSelectedPriceSource(getActivity());
        // Shows the source name, which is also the click target that opens the source dialog.
        DeckedUtils.setTextViewText(this, R.id.sourceText, mSrc.name());

        refreshTable();

        // Cleared before the new list is published, so the timer cannot stop on the empty list.
        mCompiledTasks = false;

        final ArrayList<LoadCardPriceAsyncTask> tasks = new ArrayList<>();
        mTasks = tasks;

        mContext = this;
        // startTimer returns early if a timer exists, so stopping first forces a restart and shows
        // the progress bar again.
        stopTimer();
        startTimer();
        PooledAsyncTask.init();
        // Compiling and starting the tasks hold both locks and can take a while, so this runs off
        // the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                bkgReloadPrices(pricer, tasks);
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        TextView tv = (TextView)findViewById(R.id.sourceText);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPriceSourceDialog dlg = new SelectPriceSourceDialog();
                dlg.setListener(new SelectPriceSourceDialog.Listener() {
                    @Override
                    public void sourceSelected(CardPriceSource src) {
                        // Stores the choice first, because reloadPrices reads the selected source
                        // back from the app.
                        DeckedApp.instance(getActivity()).selectPriceSource(getActivity(), src);
                        reloadPrices();
                    }
                });
                dlg.show(getFragmentManager(), "ss");
            }
        });

        ListView lv = (ListView)findViewById(R.id.listView);
        // mSla must exist before reloadPrices, since refreshTable fills its sections.
        mSla = new SectionListAdapter(getActivity(), R.layout.section_header, R.id.textView);
        lv.setAdapter(mSla);

        reloadPrices();
    }

    private Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.price_deck;
    }
}
