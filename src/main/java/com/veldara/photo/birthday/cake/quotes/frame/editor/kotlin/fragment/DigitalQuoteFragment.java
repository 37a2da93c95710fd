/*
 * Shows birthday quotes in twelve tabs, one per relation such as friend, mother or brother-in-law,
 * with a tab strip tied to a pager. Once the view exists, setupTabsAndPager runs an AsyncTask: its
 * pre step shows a progress bar, and its background step fills quoteGroups with twelve lists of
 * ten quotes. Its post step starts loaderThread, which sleeps 400 ms and then posts a UI runnable.
 * That runnable adds the tabs, hides the bar and hands the child fragment manager, the groups and
 * the title array to a BoyfriendPagerAdapter. onDestroyView clears the view cache and interrupts
 * loaderThread so the delayed UI work can be skipped, and every view lookup goes through
 * findCachedView.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.veldara.photo.birthday.cake.quotes.frame.editor.view.QuoteViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import app.view.pager.util.TabLayoutBinder;
import com.veldara.photo.birthday.cake.quotes.frame.editor.ViewIds;
import app.adapter.BoyfriendPagerAdapter;
import kotlin.Unit;

/**
 * The fields are public and are reached from the anonymous AsyncTask and Runnable classes through
 * the static helpers below; each helper reads or writes one field or forwards one call, with no
 * other logic except the null check in activityOf.
 */
public final class DigitalQuoteFragment extends Fragment {

   /**
    * Set in onViewCreated from getActivity() and read through activityOf, which throws while it is
    * still null, so any code that needs the activity must run after onViewCreated.
    */
   public Activity hostActivity;
   /**
    * Runs the short wait before the tabs are built. onDestroyView interrupts it, and the UI step checks
    * its interrupt flag before touching any views.
    */
   public Thread loaderThread;
   /**
    * The outer list holds one inner list per tab, in the same order as the title array built in
    * the UI step: index 0 holds the Friends quotes and index 11 the Brother In Law quotes.
    * setupTabsAndPager creates it empty, the AsyncTask's background thread fills it, and the UI
    * thread reads it after the 400 ms wait.
    */
   public ArrayList<ArrayList<String>> quoteGroups;
   /**
    * Raw map from the boxed view id to the View found for it; findCachedView creates it on first
    * use and clearViewCache empties it.
    */
   public HashMap viewCache;

   /**
    * Gives the inner classes a non-null host activity: it throws IllegalStateException instead of
    * returning null, so a call made before onViewCreated fails at once rather than later on a
    * null.
    */
   public static final Activity activityOf(DigitalQuoteFragment fragment) {
      Activity activity = fragment.hostActivity;
      if(activity == null) {
         throw new IllegalStateException("mActivity");
      }

      return activity;
   }

   /**
    * Returns the field as it stands, which is null before setupTabsAndPager runs; the UI step
    * checks for that and throws, and that step's catch absorbs the exception.
    */
   public static final ArrayList quoteGroupsOf(DigitalQuoteFragment fragment) {
      return fragment.quoteGroups;
   }

   /**
    * Reads the field anew on each call, so callers see whichever thread was stored last, or null
    * before onPostExecute stores one.
    */
   public static final Thread loaderThreadOf(DigitalQuoteFragment fragment) {
      return fragment.loaderThread;
   }

   /**
    * Lets the background step of the AsyncTask run the private-style fill on this fragment from
    * inside the anonymous class.
    */
   public static final void fillQuoteListsOf(DigitalQuoteFragment fragment) {
      fragment.fillQuoteLists();
   }

   /**
    * Stores the thread so that onDestroyView and the UI step can reach the same instance.
    */
   public static final void setLoaderThreadOf(DigitalQuoteFragment fragment, Thread thread) {
      fragment.loaderThread = thread;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflates without attaching to the container, passing false, because the fragment machinery
      // adds the returned view to the container itself.
      return inflater.inflate(R.layout.fragment_digital_quote, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Dropping the cached views here means a later findCachedView searches the next view
      // hierarchy instead of returning views from the destroyed one.
      this.clearViewCache();
      Thread thread = this.loaderThread;
      // Null means onPostExecute has not run yet, so there is nothing to stop. An interrupt during
      // the 400 ms sleep makes the thread return before posting anything.
      if(thread != null) {
         thread.interrupt();
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Both checks throw NullPointerException instead of returning quietly, so a fragment without
      // a context or host activity fails here rather than later in the delayed work.
      if(this.getContext() != null) {
         FragmentActivity activity = this.getActivity();
         if(activity != null) {
            // Must be stored before setupTabsAndPager runs, since the loader thread and the tab
            // inflation both read it through activityOf.
            this.hostActivity = activity;
            this.setupTabsAndPager();
         } else {
            throw new NullPointerException();
         }
      } else {
         throw new NullPointerException();
      }
   }

   /**
    * Does nothing when the map was never created; otherwise it empties the map so that later
    * lookups start from the current root view.
    */
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   /**
    * Checks the cache first and searches the fragment's root view only on a miss, storing what it
    * finds. It returns null without caching when there is no root view, for example after
    * onDestroyView.
    */
   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // Autoboxing turns the int id into an Integer key, and Integer compares by value, so
      // repeated lookups of one id share one entry.
      View view = (View)this.viewCache.get(id);
      if(view == null) {
         View root = this.getView();
         if(root == null) {
            return null;
         }

         view = root.findViewById(id);
         // A null from findViewById is stored too, but a null entry reads the same as a miss, so
         // that id is searched again on the next call.
         this.viewCache.put(id, view);
      }

      return view;
   }

   /**
    * The task's callbacks run in this order: onPreExecute shows the bar on the UI thread,
    * doInBackground fills the lists, and onPostExecute starts the delayed thread that builds the
    * tabs.
    */
   @SuppressLint({"StaticFieldLeak"})
   public final void setupTabsAndPager() {
      // A fresh empty list is made before the task starts, so on a single call fillQuoteLists
      // appends to an empty list and ends with exactly twelve groups.
      this.quoteGroups = new ArrayList<>();
      (new AsyncTask() {
         // Called from doInBackground on the background thread; it only fills plain lists and
         // touches no views.
         public void fillInBackground(Unit... params) {
            DigitalQuoteFragment.fillQuoteListsOf(DigitalQuoteFragment.this);
         }

         // Runs on the UI thread once the fill has finished. Instead of building the tabs at once,
         // it passes the work to a plain thread that waits first.
         public void onPostExecute(Unit result) {
            super.onPostExecute(result);

            try {
               // Waits briefly, then builds the tabs and the pager on the UI thread
               DigitalQuoteFragment.setLoaderThreadOf(DigitalQuoteFragment.this, new Thread(new Runnable() {
                  @Override
                  public final void run() {
                     try {
                        // Waits 400 ms before the UI work is posted. If onDestroyView interrupts the
                        // sleep, the exception is printed and nothing is posted.
                        Thread.sleep(400L);
                     } catch (Exception e) {
                        e.printStackTrace();
                        return;
                     }

                     // activityOf throws if hostActivity is null; it was set in onViewCreated
                     // before the task started, so here it is the activity the fragment was
                     // attached to then.
                     DigitalQuoteFragment.activityOf(DigitalQuoteFragment.this).runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                           // The field is read again here, so this sees the flag on the thread
                           // that onDestroyView interrupted.
                           Thread thread = DigitalQuoteFragment.loaderThreadOf(DigitalQuoteFragment.this);
                           // The thread is stored before start is called, so by the time this
                           // runnable is posted the field is already set.
                           if(thread == null) {
                              throw new NullPointerException();
                           }

                           if(!thread.isInterrupted()) {
                              try {
                                 // These twelve titles follow the order in which fillQuoteLists
                                 // adds its groups, so titles[i] names the relation of
                                 // quoteGroups.get(i); changing one order without the other pairs
                                 // tabs with the wrong quotes.
                                 String[] titles = new String[]{"Friends", "Bestfriend", "Boyfriend", "Husband", "Girlfriend", "Wife", "Mother", "Father", "Brother", "Sister", "Sister In Law", "Brother In Law"};

                                 // Adds one plain text tab per title, twelve in all, looking up
                                 // the strip through the cache on each use.
                                 for(int i = 0; i < titles.length; ++i) {
                                    ((TabLayout)DigitalQuoteFragment.this.findCachedView(ViewIds.viewpagertab)).addTab(((TabLayout)DigitalQuoteFragment.this.findCachedView(ViewIds.viewpagertab)).newTab().setText(titles[i]));
                                 }

                                 // The bar is hidden only here, so it stays visible from
                                 // onPreExecute until the tabs are built, at least 400 ms. If the
                                 // runnable skips its work, or throws before this line, the bar
                                 // stays visible.
                                 ProgressBar progressBar = (ProgressBar)DigitalQuoteFragment.this.findCachedView(ViewIds.progressBar3);
                                 progressBar.setVisibility(View.GONE);
                                 FragmentManager childFragmentManager = DigitalQuoteFragment.this.getChildFragmentManager();
                                 // Null would mean setupTabsAndPager never created the list; the
                                 // throw is caught below, printed, and the pager is left without
                                 // an adapter.
                                 ArrayList groups = DigitalQuoteFragment.quoteGroupsOf(DigitalQuoteFragment.this);
                                 if(groups == null) {
                                    throw new NullPointerException();
                                 }

                                 // Both the groups and the same title array go to the adapter, so
                                 // the index pairing set up by fillQuoteLists and the titles
                                 // carries over to it.
                                 BoyfriendPagerAdapter adapter = new BoyfriendPagerAdapter(childFragmentManager, groups, titles);
                                 // The cast checks that the view really is a QuoteViewPager; after
                                 // that it is used only through the ViewPager methods.
                                 ViewPager pager = (QuoteViewPager)DigitalQuoteFragment.this.findCachedView(ViewIds.viewpagerQuote);
                                 // The adapter is set before setupWithViewPager is called, so the
                                 // strip is linked to a pager that already has its pages.
                                 pager.setAdapter(adapter);
                                 ((TabLayout)DigitalQuoteFragment.this.findCachedView(ViewIds.viewpagertab)).setupWithViewPager((QuoteViewPager)DigitalQuoteFragment.this.findCachedView(ViewIds.viewpagerQuote));

                                 // Each tab gets a custom view; a tab that fails is left as it is
                                 for(int i = 0; i < titles.length; ++i) {
                                    // Each tab has its own try, so a failure on tab i still lets
                                    // the tabs after it get their custom view. getTabAt returns
                                    // null for an index past the tab count, which throws here and
                                    // is caught.
                                    try {
                                       // Inflated with no parent, since setCustomView places the
                                       // view inside the tab; the host activity supplies the
                                       // inflater's context.
                                       View tabView = LayoutInflater.from(DigitalQuoteFragment.activityOf(DigitalQuoteFragment.this)).inflate(R.layout.rv_tab, null);
                                       TabLayout.Tab tab = ((TabLayout)DigitalQuoteFragment.this.findCachedView(ViewIds.viewpagertab)).getTabAt(i);
                                       tab.setCustomView(tabView);
                                       // textTab is looked up inside this tab's own inflated view,
                                       // not through the fragment cache, because every tab has a
                                       // separate copy with the same id.
                                       TextView textView = (TextView)tabView.findViewById(R.id.textTab);
                                       textView.setText(titles[i]);
                                    } catch (Exception e) {
                                       e.printStackTrace();
                                    }
                                 }

                                 // Runs last, after the adapter and the tabs exist; an exception
                                 // in any earlier step skips it.
                                 TabLayoutBinder.bind((QuoteViewPager)DigitalQuoteFragment.this.findCachedView(ViewIds.viewpagerQuote));
                              } catch (Exception e) {
                                 // Any exception above, such as a missing view or a wrong cast, is
                                 // printed here and the remaining steps are skipped.
                                 e.printStackTrace();
                              }
                           }

                        }
                     });
                  }
               }));
               // The field is read back instead of keeping a local variable, so onDestroyView and this
               // code work on the same thread object.
               Thread thread = DigitalQuoteFragment.loaderThreadOf(DigitalQuoteFragment.this);
               // start is called exactly once per onPostExecute, and only after the field holds
               // the thread that the UI runnable and onDestroyView will read.
               if(thread != null) {
                  thread.start();
               }
            } catch (Exception e) {
               // Anything thrown while creating or starting the thread is printed, and then no
               // tabs are built.
               e.printStackTrace();
            }

         }

         // Bridges the raw AsyncTask signature to fillInBackground. execute passes an empty Unit
         // array, so the cast succeeds and the params go unused; Unit.INSTANCE is returned only so
         // onPostExecute gets a non-null value to cast.
         @Override
         public Object doInBackground(Object[] params) {
            fillInBackground((Unit[]) params);
            return Unit.INSTANCE;
         }

         // The framework calls this raw overload on the UI thread; it casts the result back to
         // Unit and forwards it to the typed overload that does the work.
         @Override
         public void onPostExecute(Object result) {
            onPostExecute((Unit) result);
         }

         // Runs on the UI thread before the background fill. The bar lookup goes through the
         // cache, so the bar found here is the same view the UI step hides later.
         @Override
         public void onPreExecute() {
            super.onPreExecute();
            ProgressBar progressBar = (ProgressBar)DigitalQuoteFragment.this.findCachedView(ViewIds.progressBar3);
            progressBar.setVisibility(View.VISIBLE);
         }
      }).execute(new Unit[0]);
   }

   /**
    * Appends twelve groups of ten quotes each to quoteGroups, in the order Friends, Bestfriend,
    * Boyfriend, Husband, Girlfriend, Wife, Mother, Father, Brother, Sister, Sister In Law, Brother
    * In Law. It throws NullPointerException if quoteGroups was never created, and a second call on
    * the same list appends another twelve groups after the first.
    */
   public final void fillQuoteLists() {
      ArrayList<String> friendQuotes = new ArrayList<>();
      friendQuotes.add("I feel so lucky to have you as my friend. Hope your birthday is as special as you are.May all of your dreams come true. Thanks for being such a great friend. Happy birthday!");
      friendQuotes.add("I am looking forward to many more years of friendship and birthdays with you. Have a fantastic birthday!");
      friendQuotes.add("I want to wish you all the love and happiness in the world, all of which you deserve. Happy birthday my friend!");
      friendQuotes.add("Happy, happy birthday! You deserve all the cakes, love, hugs and happiness today. Enjoy your day my friend!");
      friendQuotes.add("Every step of the way you were there for me. Through thick and thin I’ll always be there for you. Happy birthday wishes!");
      friendQuotes.add("Thank you always being there to listen. I am so lucky to have you as my best friend. Enjoy your birthday!");
      friendQuotes.add("I am so thankful and happy that we are best friends. Enjoy your birthday and happy birthday wishes for my best friend!");
      friendQuotes.add("Happy birthday to my best friend, the one who laughs at my silly jokes and still stands beside me even when I do dumb and stupid things!");
      friendQuotes.add("Happy birthday to my best friend! We are such a great team: I am smart, good-looking and talented and you are great at being my friend!");
      friendQuotes.add("You understand me like nobody else. I have a sibling in you my friend. Happy birthday to my best friend!");
      // Each group is added right after its last quote, so a group's index follows the order of
      // these blocks; this one is index 0, shown under Friends.
      this.quoteGroups.add(friendQuotes);
      ArrayList<String> bestFriendQuotes = new ArrayList<>();
      bestFriendQuotes.add("Friendship is a bond between two human minds which will be stronger if cake is shared between them! Happy cake-eating day, my friend!");
      bestFriendQuotes.add("On this birthday, I am advising you to smile as much as possible because in the next you may not have all these teeth. Happy birthday to my best friend!");
      bestFriendQuotes.add("For the world, it’s just an ordinary day, but for me, oh my friend! This is the best day of the year. Wishing you a happy and colorful birthday!");
      bestFriendQuotes.add("Many friends come and go but only a true friend leaves his footprints in our hearts. Happy birthday to my best true friend!");
      bestFriendQuotes.add("I know the value of an old friend is not measurable. I know the help and companionship which I got from you is priceless. Happy birthday, my dearest friend!");
      bestFriendQuotes.add("Today it is time to tell you that I have forgotten when you became family to me. Happy birthday, my dearest friend!");
      bestFriendQuotes.add("A friend is always valuable but a best friend’s value cannot be counted. So, I cannot tell you how valuable you are to me. Enjoy the day today!");
      bestFriendQuotes.add("A friend is one with whom I share happiness, but a best friend is one with whom I can share grief, too. Happy birthday to my best friend!");
      bestFriendQuotes.add("Friendship is not a business deal. So we should not calculate what we gain or loss from the relationship. However, we should expect a helping hand when the times are rough.");
      bestFriendQuotes.add("I am going to spend one more year with my friend. May God bless you on your birthday for the fulfillment of all your dreams and wishes!");
      // Index 1, paired with the Bestfriend title.
      this.quoteGroups.add(bestFriendQuotes);
      ArrayList<String> boyfriendQuotes = new ArrayList<>();
      boyfriendQuotes.add("Happy birthday to a special person who is bringing so much joy to my heart. I am thankful for every moment we spend together, and I wish our happiness never ends.");
      boyfriendQuotes.add("May this day be as sunny as your smile, and as beautiful as you are. You shine every day, but on this day you will shine the brightest. Happy Birthday.");
      boyfriendQuotes.add("I have never met a person who is as sweet as you are. On this day, we celebrate your sweetness by eating a sweet cake and drinking some sweet wine.");
      boyfriendQuotes.add("You make my life worth living. You bring smile to my face, and your touch shows me how much you love me and care for me. You are my friend, and my lover. Happy Birthday.");
      boyfriendQuotes.add("I wish your birthday is as beautiful and full of love as you are. You deserve only the best, and I wish that for you Best wishes my love.");
      boyfriendQuotes.add("You are the reason I smile every day. Our passion will never go away, and or love will shine brightest on this special day. I love you.");
      boyfriendQuotes.add("Thanks for all the memories you’ve given to me. No matter how old we get, and how many more birthdays we celebrate, I will always be here for you. Happy Birthday.");
      boyfriendQuotes.add("You are the gift in my life, and on your special day, I give you the gift of my love. Take it with open arms, and embrace my hug.");
      boyfriendQuotes.add("You are the best thing that has happened in my life, and I wish you have an awesome birthday. You deserve it my love, and I will make sure your dreams come true.");
      boyfriendQuotes.add("I am happy that you choose to share your special day with me. Thank you for everything you have done for me. You are my sweetheart, and I will always love you.");
      // Index 2, paired with the Boyfriend title; the tab order relies on this block staying
      // third.
      this.quoteGroups.add(boyfriendQuotes);
      ArrayList<String> husbandQuotes = new ArrayList<>();
      husbandQuotes.add("Happy Birthday. To my amazing husband, who never ceases to amaze me. Thank you for who you are, and all that you do. I love you!");
      husbandQuotes.add("To The Wonderful Man I Love, Happy Birthday. I never knew what soulmate meant until I met you.");
      husbandQuotes.add("Happy Birthday. There’s a whole lot of love, and a great big kiss too, in this birthday greeting dear hubby that’s coming to you!");
      husbandQuotes.add("Happy Birthday To My Wonderful Husband. Wishing you a delightful year.");
      husbandQuotes.add("To My Wonderful Husband, Happy Birthday. You deserve the best of everything, and hope you’ll have it, too, beginning with a birthday that is just as wonderful as you!");
      husbandQuotes.add("Happy Birthday. Each year that passes is another opportunity for me to let you know what an amazing husband you are!");
      husbandQuotes.add("Happy Birthday. You are wonderful and amazing! Thank you for making me happy. I love you…");
      husbandQuotes.add("Happy Birthday to my Husband. You really are too good to be true. My life wouldn’t be the same without you. So here’s to you! To your brilliance, your kindness, your strength, and your everlasting charm-I love you so much. Happiest of birthdays, my love!");
      husbandQuotes.add("Happy Birthday I’m so lucky to have a husband like you. Each day is a gift, and I love that we share them together. Have the best birthday and know that I love you more than ever.");
      husbandQuotes.add("Happy Birthday My husband, my friend-my someone, my all. You mean the world to me.");
      // Index 3, paired with Husband.
      this.quoteGroups.add(husbandQuotes);
      ArrayList<String> girlfriendQuotes = new ArrayList<>();
      girlfriendQuotes.add("On your birthday, I want to express my gratitude that you entered this life and crossed paths with me. You are the best thing to happen in my life and I want to never let go.");
      girlfriendQuotes.add("Congratulations, on your special day! May every wish and every desire of your heart be fulfilled.");
      girlfriendQuotes.add("You have the purest heart of gold. No one is more deserving of the best that life has to offer than you. Happy Birthday!");
      girlfriendQuotes.add("You are always thinking of me first and placing others’ needs before your own. On this day and every day, I vow to return your generosity with my undying loyalty.");
      girlfriendQuotes.add("Your love is sweeter than candy and finer than wine. So I’m wishing you all the joy on your very special day.");
      girlfriendQuotes.add("Every day I spend with you is filled with romance and passion. I will love you forever and make this a night to remember.");
      girlfriendQuotes.add("I love you more each day. With each passing year spent with you, you shine brighter than ever before.");
      girlfriendQuotes.add("Happy Birthday to the most beautiful woman in the world. You grow up gracefully and get more beautiful over time.");
      girlfriendQuotes.add("There is no better time to wish you all the happiness in the world than on your birthday. I wish you all the joy on this special day and on every day.");
      girlfriendQuotes.add("I’m so glad to have you in my life. You are the reason I live. You are worth every moment I waited to find true love. Happy Birthday, my love.");
      // Index 4, paired with Girlfriend.
      this.quoteGroups.add(girlfriendQuotes);
      ArrayList<String> wifeQuotes = new ArrayList<>();
      wifeQuotes.add("Thank you for always believing in me and making me feel like the most important thing in your life. You are definitely the most important in mine.");
      wifeQuotes.add("Every day with you I get to fall in love all over again. Here’s to a lifetime of being in love with you. Happy birthday!");
      wifeQuotes.add("The best parts of my day are the times spent with you. You are a truly spectacular wife, and I hope your birthday is just as spectacular as you are.");
      wifeQuotes.add("People tell me that the best years are still to come. I have to agree with that because my upcoming years will be spent with the world’s most amazing wife.");
      wifeQuotes.add("I am so blessed to have such a magnificent wife by my side. You’re so unbelievably precious to me, and I hope your birthday is as beautiful as you are.");
      wifeQuotes.add("I cannot imagine a world without you in it, and I am so grateful that I don’t have to. Happy birthday to my delightful, charming, and adored wife.");
      wifeQuotes.add("Happy birthday to the woman who still makes my heart beat fast: my wife. May your birthday be filled with a million moments of laughter and love.");
      wifeQuotes.add("It doesn’t matter where our journey in life takes us, so long as we are together. Happy birthday to a wife who is as unforgettable as she is utterly lovable.");
      wifeQuotes.add("Happy birthday to my gorgeous wife. Even after all these years, I can’t wait for you to blow out all your candles so I can be alone in the dark with you.");
      wifeQuotes.add("The woman who has managed to put up with me deserves a standing ovation on her birthday. Also, my undying love. Happy birthday!");
      // Index 5, paired with Wife.
      this.quoteGroups.add(wifeQuotes);
      ArrayList<String> motherQuotes = new ArrayList<>();
      motherQuotes.add("You are a true woman, a role model for me. Your femininity, understanding, care have no end. Anybody can confide in you and you’ll always cheer up. Happy birthday to you, my dear! Many many years of happiness are ahead of you!");
      motherQuotes.add("Mummy, I remember how you brushed my hair, kissed my cheeks and read fairytales every evening. You made my whole life a beautiful, happy story, I can’t be grateful enough for this. You are my everything. Happy Birthday.");
      motherQuotes.add("Mum, in life, you are my lifebuoy. No matter how bad I felt, and how many unpleasant situations I experienced, you were always there. You always understand, support and console me. Happy birthday, my love.");
      motherQuotes.add("Mom, you have a big and loving heart. You deserve all the best in this world. I wish you plenty of love, happiness, health, laughter, joy and wonders. Happy Birthday!");
      motherQuotes.add("Mummy, you’ve managed to turn this black and white world into a fairy tale for me. Thank you for filling my life with bright colors. Happy Birthday!");
      motherQuotes.add("Dearest mom, you presented me my life, hundreds of moments of warmth and joy. You taught me to be a wise woman and a good person. Your role in my life can not be overestimated. Happy Birthday!");
      motherQuotes.add("Happy birthday to the most awesome mom! Each time I do right things in life, I remember that it was you who taught me to do them. I owe so much to you!");
      motherQuotes.add("I am happy, successful, I love and I am loved, I understand so many things in life because you are my mom! Happy birthday to the one and only special woman in my life.");
      motherQuotes.add("Mummy, on this important day I want to tell you that you always make me smile, fill my days with joy and only with you I cry from happiness. Happy Birthday!");
      motherQuotes.add("Happy birthday, mom! Never stop laughing and being spontaneous! Your energy and love for life always charge I love you!");
      // Index 6, paired with Mother.
      this.quoteGroups.add(motherQuotes);
      ArrayList<String> fatherQuotes = new ArrayList<>();
      fatherQuotes.add("You were the one who always told me that I can do the impossible if only I try hard enough, that alone is the reason I am here, happy birthday dad!");
      fatherQuotes.add("All I wish for you is that we get to spend more time together, that I can have more bonding time with you and that you keep smiling your happy smile, enjoy your day!");
      fatherQuotes.add("Happy birthday to you, dad, just know that I love you and that I would not know where I am right now if you are not there for me to guide me through it all.");
      fatherQuotes.add("Dad… in my life’s treasure trove of memories, the ones we’ve shared together are the ones I miss the most. Happy birthday dad.");
      fatherQuotes.add("Today is the right time for me to say, how grateful I am to U for always showing me the way. Happy birthday dad.");
      fatherQuotes.add("People rub lamps to find genies while I simply call out my dad’s name. Happy birthday daddy.");
      fatherQuotes.add("Dear Dad, on your birthday, I want U to know that U are truly an inspiration, a friend and a teacher to all of us.");
      fatherQuotes.add("All your life, you’ve worked towards making our wishes come true. Today we pray that all your wishes come true!");
      fatherQuotes.add("You are the most caring and lovable father on the whole planet. Let me shower some affection and a lot…");
      fatherQuotes.add("My wish for you dear dad is that we spend many more years together in prosperous life, good health and happiness, happy birthday dad, I love U.");
      // Index 7, paired with Father.
      this.quoteGroups.add(fatherQuotes);
      ArrayList<String> brotherQuotes = new ArrayList<>();
      brotherQuotes.add("Dear brother, I am coming over to celebrate your birthday and bringing along a basket full of goodies. Wishing you a very happy birthday, bro.");
      brotherQuotes.add("The best day of the year has arrived. So, let us celebrate it with a lot of joy. Happy birthday, bro!");
      brotherQuotes.add("An elder brother is the best teacher and guide in the world. Dear brother, thanks for all the guidance and words of wisdom. Happy birthday!");
      brotherQuotes.add("Dear brother, as the years progress so does the love between us. Happy to have a brother like you. Wishing you a very happy birthday, bro.");
      brotherQuotes.add("Thanks for all the guidance and support that you have given me all these years. Wishing you a very happy birthday, dear brother.");
      brotherQuotes.add("I have been waiting all through the year for this day. Let us celebrate and enjoy the day. Wishing you a very happy birthday, bro.");
      brotherQuotes.add("We both share so many relationships. We are brothers, best of friends, mentors to each other and friendly rivals. Wishing my bro a very happy birthday.");
      brotherQuotes.add("There is no one better than you. Well, there is no one as stupid as you. Happy Happy Birthday my brother!");
      brotherQuotes.add("I am so proud to have someone in life who is always by my side no matter what happens. Love you the most!... Happy Birthday, brother!");
      brotherQuotes.add("What a fantastic childhood we had. We quarrelled with each other over petty issues but in the end were the best of friends. Wishing you a very happy birthday, dear brother. ");
      // Index 8, paired with Brother.
      this.quoteGroups.add(brotherQuotes);
      ArrayList<String> sisterQuotes = new ArrayList<>();
      sisterQuotes.add("Sister, you are my everything and even more. I feel that I’m definitely one of the luckiest! Happy Birthday.");
      sisterQuotes.add("My dear sister, on your special day I‘d like to wish you an exciting life, full of great discoveries and joyful surprises!");
      sisterQuotes.add("I’m making a very special birthday wish to the most amazing friend and an incredible wonderful sister. Happy Birthday.");
      sisterQuotes.add("I want to thank you, my sis, for being the most loving and caring sister in this entire world. No one understands me better than you. Wish you a Happy Birthday.");
      sisterQuotes.add("The sisters don’t have to be around for all the time, but it really becomes a great thing when they are around you. Have a Happy Birthday.");
      sisterQuotes.add("Maybe you were one of the floating souls in heaven. But I’m so lucky that I’ve found you as my sweet sister. Happy Birthday.");
      sisterQuotes.add("Happy bday to the coolest sister ever! You always know how to cheer me up and make my day brighter, love you!");
      sisterQuotes.add("It is a true blessing to have such a fun, smart and caring sister like you. Have a joyful and unforgettable day, full of everything that you love most!");
      sisterQuotes.add("My loving sister, I’m so glad to have you and you’re such a friend whom I’ll be loving throughout my entire life! Happy Birthday!");
      sisterQuotes.add("The most heartfelt wishes to my incredible sister! You mean so much to me, cutie, I wish you all the happiness in the world!");
      // Index 9, paired with Sister.
      this.quoteGroups.add(sisterQuotes);
      ArrayList<String> sisterInLawQuotes = new ArrayList<>();
      sisterInLawQuotes.add("Good things come to your way, I value our relationship and I think it’s the best in your life because I am truly blessed. Birthday Wishes For Bhabhi");
      sisterInLawQuotes.add("If you thought I was simply going to give you good wishes on your Happy Birthday and walk away, you’re so wrong! I’m here to ask for a Birthday party and a return gift too! Wishing you a very Happy Birthday.");
      sisterInLawQuotes.add("I sealed my Birthday wishes for you in an envelope full of love and respect so that it reaches you and goes straight to your heart. Have a wonderful year ahead.!");
      sisterInLawQuotes.add("You are just like a flower! Your heart is just like a newborn baby! I appreciate the way you support me! Happy birthday my dear bhabhi!");
      sisterInLawQuotes.add("Thanks for everything that you have done for me. It’s time to celebrate your big-day with great enthusiasm. Happy birthday to my dearest bhabhi!");
      sisterInLawQuotes.add("ou are the best person on the earth who lives for others. You are the best person who cares and helps me great whenever I was puzzled. May God fulfill all your desires! Happy B-day my lovely bhabhi!");
      sisterInLawQuotes.add("You are not only sweet and beautiful but you are also very caring for everyone around you. May God give you great success, happiness and love in upcoming years! Happy birthday bhabhi!");
      sisterInLawQuotes.add("We don’t want sun and moon. We don’t want kingdom and wealth. But we just want your happiness our dear bhabhi. Happy birthday my sweet bhabhi!");
      sisterInLawQuotes.add("May this birthday come with great prosperity, happiness and joy for you! May God bless you with everything that ever desire of! Happy birthday my lovely bhabhi!");
      sisterInLawQuotes.add("oday is your birthday bhabhi, and we are ready to give you surprise. But before that I just want to say thanks God for blessing us with such a wonderful bhabhi! Happy birthday our great bhabhi!");
      // Index 10, paired with Sister In Law.
      this.quoteGroups.add(sisterInLawQuotes);
      ArrayList<String> brotherInLawQuotes = new ArrayList<>();
      brotherInLawQuotes.add("Not everyone is as lucky as me to be blessed with a friend like you. Thank you so much for coming into my life and standing by my side through thick and thin. I wish you get all that you truly deserve. Happy Birthday to you.");
      brotherInLawQuotes.add("Everyone can be a brother to their siblings. But it takes a man of character and generosity to be a loving brother to his in-laws. Happy birthday to one such brother-in-law.");
      brotherInLawQuotes.add("My sister is amazing, extraordinary, precious, terrific, unbelievable, lovable and admirable. Do you know why? Because she got me a wonderful brother-in-law like you. Happy birthday.");
      brotherInLawQuotes.add("Just like you get water by combining hydrogen and oxygen, you get a brother-in-law by combining a mate and a brother. Happy birthday to my brother-in-law.");
      brotherInLawQuotes.add("Birthdays come and go, everyone grows up a year every year, and gifts are opened and thrown. But I want that my Birthday wishes stay with you forever. Happy Birthday!");
      brotherInLawQuotes.add("I think we should campaign to have the word brother-in-law removed from all the languages of the world so that it remains as just ‘brother’. Then all extended family relationships would be as sweet as ours. Happy birthday to my sister’s husband.");
      brotherInLawQuotes.add("From the time you started dating my sister, I secretly hoped that you became my brother-in-law. And God granted me my wish. Happy birthday to my favorite person in the family.");
      brotherInLawQuotes.add("The happiest person in the world is the one who thinks the most interesting thoughts and we grow happier as we grow older. HPY BIRTHDAY JIJU");
      brotherInLawQuotes.add("I see you like a brother, I really appreciate you because you are a good man. Congratulations on your birthday and may God bless you with many more years of life.");
      brotherInLawQuotes.add("I am so excited to celebrate the birthday of my favourite brother in law. Dearest brother in law, May this birthday welcomes many happy years in your future. May you mark your day with great excitement and cheer. May you stay happy and blessed ever after, wishing you a very happy birthday dear.");
      // The last group, index 11, matches the final title, so the outer list now has one entry for
      // each of the twelve tabs.
      this.quoteGroups.add(brotherInLawQuotes);
   }
}
