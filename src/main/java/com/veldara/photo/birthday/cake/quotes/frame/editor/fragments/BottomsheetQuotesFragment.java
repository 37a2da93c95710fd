/*
 * Shows a bottom sheet of birthday quotes in twelve relationship categories, with one tab per
 * category above a swipeable pager. When the view is created, onViewCreated reads a subscription
 * flag from AppPrefs to choose between showing the share button and the premium banner, and wires
 * click handlers for back, share and banner. It then rebuilds quotesByCategory through
 * populateQuotes and passes it, with the matching tab titles, to BoyfriendPagerAdapter. The order
 * of lists in quotesByCategory must match the order of the titles array, because both are looked
 * up by tab position. A click that starts another activity pauses the fragment, and onPause then
 * dismisses the sheet.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment;
import com.google.android.material.tabs.TabLayout;
import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.PremiumScreenActivity;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.BoyfriendPagerAdapter;
import app.prefs.AppPrefs;

/**
 * Built on SuperBottomSheetFragment, so the sheet's presentation and dismissal come from that
 * library. This class only supplies the layout, the button wiring and the tabbed quote content.
 */
public final class BottomsheetQuotesFragment extends SuperBottomSheetFragment {
    /**
     * Assigned in onViewCreated from the back_img view. It stays null if the layout has no such
     * id, and every later use checks for that.
     */
    public ImageView backButton;
    /**
     * Premium banner container. It is visible only for users without the subscribed flag, and a
     * click on it opens PremiumScreenActivity.
     */
    public RelativeLayout adContainer;
    /**
     * Raw map that only p() touches, by clearing it. Nothing in this class puts entries into it,
     * so it may still be null when p() runs.
     */
    public HashMap viewCache;
    /**
     * Share control. It is visible only for subscribed users, and a click on it calls shareApp.
     */
    public ImageView shareButton;
    /**
     * Outer index is the tab position and inner index is the quote within that category. The list
     * is created fresh in onViewCreated right before populateQuotes fills it, so it is null until
     * the first view exists.
     */
    public ArrayList<ArrayList<String>> quotesByCategory;

    /**
     * Appends twelve category lists of ten quotes each, in the fixed order Friends, Bestfriend,
     * Boyfriend, Husband, Girlfriend, Wife, Mother, Father, Brother, Sister, Sister In Law,
     * Brother In Law. That order is the same as the titles array in onViewCreated. The method only
     * appends and never clears, so quotesByCategory must already be a non-null list or the first
     * add throws. A second call on the same list would leave 24 categories, which onViewCreated
     * avoids by replacing the list first.
     */
    public final void populateQuotes() {
        // Raw ArrayList, so the adds are unchecked, but every element added here is a String,
        // which matches the ArrayList<String> element type of quotesByCategory.
        ArrayList friends = new ArrayList();
        friends.add("I feel so lucky to have you as my friend. Hope your birthday is as special as you are." + "May all of your dreams come true. Thanks for being such a great friend. Happy birthday!");
        friends.add("I am looking forward to many more years of friendship and birthdays with you. Have a fantastic birthday!");
        friends.add("I want to wish you all the love and happiness in the world, all of which you deserve." + " Happy birthday my friend!");
        friends.add("Happy, happy birthday! You deserve all the cakes, love, hugs and happiness today. Enjoy your day my friend!");
        friends.add("Every step of the way you were there for me. Through thick and thin I’ll always be there for you. Happy birthday wishes!");
        friends.add("Thank you always being there to listen. I am so lucky to have you as my best friend. Enjoy your birthday!");
        friends.add("I am so thankful and happy that we are best friends. Enjoy your birthday and happy birthday wishes for my best friend!");
        friends.add("Happy birthday to my best friend, the one who laughs at my silly jokes and still stands beside me even when I do dumb and stupid things!");
        friends.add("Happy birthday to my best friend! We are such a great team: I am smart, good-looking and talented and you are great at being my friend!");
        friends.add("You understand me like nobody else. I have a sibling in you my friend. Happy birthday to my best friend!");
        // Becomes index 0 of quotesByCategory, which pairs with the first tab title, "Friends".
        quotesByCategory.add(friends);
        ArrayList bestfriend = new ArrayList();
        bestfriend.add("Friendship is a bond between two human minds which will be stronger" + " if cake is shared between them! Happy cake-eating day, my friend!");
        bestfriend.add("On this birthday, I am advising you to smile as much as possible because" + " in the next you may not have all these teeth. Happy birthday to my best friend!");
        bestfriend.add("For the world, it’s just an ordinary day, but for me, " + "oh my friend! This is the best day of the year. Wishing you a happy and colorful birthday!");
        bestfriend.add("Many friends come and go but only a true friend leaves his footprints in our hearts. " + "Happy birthday to my best true friend!");
        bestfriend.add("I know the value of an old friend is not measurable. I know the help and companionship " + "which I got from you is priceless. Happy birthday, my dearest friend!");
        bestfriend.add("Today it is time to tell you that I have forgotten when you became family to me. " + "Happy birthday, my dearest friend!");
        bestfriend.add("A friend is always valuable but a best friend’s value cannot be counted. " + "So, I cannot tell you how valuable you are to me. Enjoy the day today!");
        bestfriend.add("A friend is one with whom I share happiness, but a best friend is one with whom I" + " can share grief, too. Happy birthday to my best friend!");
        bestfriend.add("Friendship is not a business deal. So we should not calculate what we gain or loss from the relationship. " + "However, we should expect a helping hand when the times are rough.");
        bestfriend.add("I am going to spend one more year with my friend. May God bless you on your birthday for the fulfillment of all your dreams and wishes!");
        // Index 1, paired with the "Bestfriend" title.
        quotesByCategory.add(bestfriend);
        ArrayList boyfriend = new ArrayList();
        boyfriend.add("Happy birthday to a special person who is bringing so much joy to my heart. " + "I am thankful for every moment we spend together, and I wish our happiness never ends.");
        boyfriend.add("May this day be as sunny as your smile, and as beautiful as you are. " + "You shine every day, but on this day you will shine the brightest. Happy Birthday.");
        boyfriend.add("I have never met a person who is as sweet as you are. On this day, we celebrate your " + "sweetness by eating a sweet cake and drinking some sweet wine.");
        boyfriend.add("You make my life worth living. You bring smile to my face, and your touch shows me how much you " + "love me and care for me. You are my friend, and my lover. Happy Birthday.");
        boyfriend.add("I wish your birthday is as beautiful and full of love as you are. " + "You deserve only the best, and I wish that for you Best wishes my love.");
        boyfriend.add("You are the reason I smile every day. Our passion will never go away, and or love will shine brightest " + "on this special day. I love you.");
        boyfriend.add("Thanks for all the memories you’ve given to me. No matter how old we get, and how many more birthdays we " + "celebrate, I will always be here for you. Happy Birthday.");
        boyfriend.add("You are the gift in my life, and on your special day, I give you the gift of my love. " + "Take it with open arms, and embrace my hug.");
        boyfriend.add("You are the best thing that has happened in my life, and I wish you have an awesome birthday. " + "You deserve it my love, and I will make sure your dreams come true.");
        boyfriend.add("I am happy that you choose to share your special day with me. " + "Thank you for everything you have done for me. You are my sweetheart, and I will always love you.");
        // Index 2, paired with "Boyfriend". The adapter receives every category, not only this
        // one.
        quotesByCategory.add(boyfriend);
        ArrayList husband = new ArrayList();
        husband.add("Happy Birthday. To my amazing husband, who never ceases to amaze me. Thank you for who you are, and all that you do. I love you!");
        husband.add("To The Wonderful Man I Love, Happy Birthday. I never knew what soulmate meant until I met you.");
        husband.add("Happy Birthday. There’s a whole lot of love, and a great big kiss too, in this birthday greeting dear hubby that’s coming to you!");
        husband.add("Happy Birthday To My Wonderful Husband. Wishing you a delightful year.");
        husband.add("To My Wonderful Husband, Happy Birthday. You deserve the best of everything, " + "and hope you’ll have it, too, beginning with a birthday that is just as wonderful as you!");
        husband.add("Happy Birthday. Each year that passes is another opportunity for me to let you know what an amazing husband you are!");
        husband.add("Happy Birthday. You are wonderful and amazing! Thank you for making me happy. I love you…");
        husband.add("Happy Birthday to my Husband. You really are too good to be true. My life wouldn’t be the same without you. " + "So here’s to you! To your brilliance, your kindness, your strength, and your everlasting charm-I love you so much. Happiest of birthdays, my love!");
        husband.add("Happy Birthday I’m so lucky to have a husband like you. " + "Each day is a gift, and I love that we share them together. Have the best birthday and know that I love you more than ever.");
        husband.add("Happy Birthday My husband, my friend-my someone, my all. You mean the world to me.");
        // Index 3, paired with "Husband".
        quotesByCategory.add(husband);
        ArrayList girlfriend = new ArrayList();
        girlfriend.add("On your birthday, I want to express my gratitude that you entered this life and crossed paths with me. " + "You are the best thing to happen in my life and I want to never let go.");
        girlfriend.add("Congratulations, on your special day! May every wish and every desire of your heart be fulfilled.");
        girlfriend.add("You have the purest heart of gold. No one is more deserving of the best that life has to offer " + "than you. Happy Birthday!");
        girlfriend.add("You are always thinking of me first and placing others’ needs before your own. " + "On this day and every day, I vow to return your generosity with my undying loyalty.");
        girlfriend.add("Your love is sweeter than candy and finer than wine. " + "So I’m wishing you all the joy on your very special day.");
        girlfriend.add("Every day I spend with you is filled with romance and passion. " + "I will love you forever and make this a night to remember.");
        girlfriend.add("I love you more each day. With each passing year spent with you, you shine brighter than ever before.");
        girlfriend.add("Happy Birthday to the most beautiful woman in the world. " + "You grow up gracefully and get more beautiful over time.");
        girlfriend.add("There is no better time to wish you all the happiness in the world than on your birthday. " + "I wish you all the joy on this special day and on every day.");
        girlfriend.add("I’m so glad to have you in my life. You are the reason I live. You are worth every moment I waited to find true love. Happy Birthday, my love.");
        // Index 4, paired with "Girlfriend".
        quotesByCategory.add(girlfriend);
        ArrayList wife = new ArrayList();
        wife.add("Thank you for always believing in me and making me feel like the most important thing " + "in your life. You are definitely the most important in mine.");
        wife.add("Every day with you I get to fall in love all over again. Here’s to a lifetime of being in love with you. Happy birthday!");
        wife.add("The best parts of my day are the times spent with you. You are a truly spectacular wife, and I hope your birthday is just as spectacular as you are.");
        wife.add("People tell me that the best years are still to come. I have to agree with that because " + "my upcoming years will be spent with the world’s most amazing wife.");
        wife.add("I am so blessed to have such a magnificent wife by my side. " + "You’re so unbelievably precious to me, and I hope your birthday is as beautiful as you are.");
        wife.add("I cannot imagine a world without you in it, and I am so grateful that I don’t have to. " + "Happy birthday to my delightful, charming, and adored wife.");
        wife.add("Happy birthday to the woman who still makes my heart beat fast: my wife. " + "May your birthday be filled with a million moments of laughter and love.");
        wife.add("It doesn’t matter where our journey in life takes us, so long as we are together. " + "Happy birthday to a wife who is as unforgettable as she is utterly lovable.");
        wife.add("Happy birthday to my gorgeous wife. " + "Even after all these years, I can’t wait for you to blow out all your candles so I can be alone in the dark with you.");
        wife.add("The woman who has managed to put up with me deserves a standing ovation on her birthday. Also, my undying love. Happy birthday!");
        // Index 5, paired with "Wife".
        quotesByCategory.add(wife);
        ArrayList mother = new ArrayList();
        mother.add("You are a true woman, a role model for me. Your femininity, understanding, care have no end. " + "Anybody can confide in you and you’ll always cheer up. " + "Happy birthday to you, my dear! Many many years of happiness are ahead of you!");
        mother.add("Mummy, I remember how you brushed my hair, kissed my cheeks and read fairytales every evening. " + "You made my whole life a beautiful, happy story, I can’t be grateful enough for this. You are my everything. Happy Birthday.");
        mother.add("Mum, in life, you are my lifebuoy. No matter how bad I felt, and how many unpleasant situations I experienced, " + "you were always there. You always understand, support and console me. Happy birthday, my love.");
        mother.add("Mom, you have a big and loving heart. You deserve all the best in this world. " + "I wish you plenty of love, happiness, health, laughter, joy and wonders. Happy Birthday!");
        mother.add("Mummy, you’ve managed to turn this black and white world into a fairy tale for me. Thank you for filling my life with bright colors. Happy Birthday!");
        mother.add("Dearest mom, you presented me my life, hundreds of moments of warmth and joy. " + "You taught me to be a wise woman and a good person. Your role in my life can not be overestimated. Happy Birthday!");
        mother.add("Happy birthday to the most awesome mom! Each time I do right things in life, " + "I remember that it was you who taught me to do them. I owe so much to you!");
        mother.add("I am happy, successful, I love and I am loved, I understand so many things in life " + "because you are my mom! Happy birthday to the one and only special woman in my life.");
        mother.add("Mummy, on this important day I want to tell you that you always make me smile, " + "fill my days with joy and only with you I cry from happiness. Happy Birthday!");
        mother.add("Happy birthday, mom! Never stop laughing and being spontaneous! Your energy and love for life always charge I love you!");
        // Index 6, paired with "Mother".
        quotesByCategory.add(mother);
        ArrayList father = new ArrayList();
        father.add("You were the one who always told me that I can do the impossible if only I try hard enough, " + "that alone is the reason I am here, happy birthday dad!");
        father.add("All I wish for you is that we get to spend more time together, that I can" + " have more bonding time with you and that you keep smiling your happy smile, " + "enjoy your day!");
        father.add("Happy birthday to you, dad, just know that I love you and that I would not " + "know where I am right now if you are not there for me to guide me through it all.");
        father.add("Dad… in my life’s treasure trove of memories, the ones we’ve shared together " + "are the ones I miss the most. Happy birthday dad.");
        father.add("Today is the right time for me to say, how grateful I am to U for always showing me the way. Happy birthday dad.");
        father.add("People rub lamps to find genies while I simply call out my dad’s name. Happy birthday daddy.");
        father.add("Dear Dad, on your birthday, I want U to know that U are truly an inspiration, a friend and a teacher to all of us.");
        father.add("All your life, you’ve worked towards making our wishes come true." + " Today we pray that all your wishes come true!");
        father.add("You are the most caring and lovable father on the whole planet." + " Let me shower some affection and a lot…");
        father.add("My wish for you dear dad is that we spend many more years together in prosperous life," + " good health and happiness, happy birthday dad, I love U.");
        // Index 7, paired with "Father".
        quotesByCategory.add(father);
        ArrayList brother = new ArrayList();
        brother.add("Dear brother, I am coming over to celebrate your birthday and bringing along a basket full of goodies. " + "Wishing you a very happy birthday, bro.");
        brother.add("The best day of the year has arrived. So, let us celebrate it with a lot of joy. Happy birthday, bro!");
        brother.add("An elder brother is the best teacher and guide in the world. " + "Dear brother, thanks for all the guidance and words of wisdom. Happy birthday!");
        brother.add("Dear brother, as the years progress so does the love between us. " + "Happy to have a brother like you. Wishing you a very happy birthday, bro.");
        brother.add("Thanks for all the guidance and support that you have given me all these years. " + "Wishing you a very happy birthday, dear brother.");
        brother.add("I have been waiting all through the year for this day. Let us celebrate and enjoy the day. " + "Wishing you a very happy birthday, bro.");
        brother.add("We both share so many relationships. We are brothers, best of friends, mentors to each other and friendly rivals. " + "Wishing my bro a very happy birthday.");
        brother.add("There is no one better than you. Well, there is no one as stupid as you. " + "Happy Happy Birthday my brother!");
        brother.add("I am so proud to have someone in life who is always by my side no matter what happens. " + "Love you the most!... Happy Birthday, brother!");
        brother.add("What a fantastic childhood we had. We quarrelled with each other over petty issues " + "but in the end were the best of friends. Wishing you a very happy birthday, dear brother. ");
        // Index 8, paired with "Brother".
        quotesByCategory.add(brother);
        ArrayList sister = new ArrayList();
        sister.add("Sister, you are my everything and even more. I feel that I’m definitely one of the luckiest!" + " Happy Birthday.");
        sister.add("My dear sister, on your special day I‘d like to wish you an exciting life, full of great discoveries and joyful surprises!");
        sister.add("I’m making a very special birthday wish to the most amazing friend and an incredible wonderful sister. " + "Happy Birthday.");
        sister.add("I want to thank you, my sis, for being the most loving and caring sister in this entire world. " + "No one understands me better than you. Wish you a Happy Birthday.");
        sister.add("The sisters don’t have to be around for all the time, but it really becomes a great thing when they are around you. Have a Happy Birthday.");
        sister.add("Maybe you were one of the floating souls in heaven. But I’m so lucky that " + "I’ve found you as my sweet sister. Happy Birthday.");
        sister.add("Happy bday to the coolest sister ever! You always know how to cheer me up and make my day brighter, love you!");
        sister.add("It is a true blessing to have such a fun, smart and caring sister like you. " + "Have a joyful and unforgettable day, full of everything that you love most!");
        sister.add("My loving sister, I’m so glad to have you and you’re such a friend whom I’ll be loving throughout my entire life! " + "Happy Birthday!");
        sister.add("The most heartfelt wishes to my incredible sister! You mean so much to me, cutie, I wish you all the happiness in the world!");
        // Index 9, paired with "Sister".
        quotesByCategory.add(sister);
        ArrayList sister_in_law = new ArrayList();
        sister_in_law.add("Good things come to your way, I value our relationship and I think it’s the best in your life " + "because I am truly blessed. Birthday Wishes For Bhabhi");
        sister_in_law.add("If you thought I was simply going to give you good wishes on your Happy Birthday and walk away, you’re so wrong! " + "I’m here to ask for a Birthday party and a return gift too! Wishing you a very Happy Birthday.");
        sister_in_law.add("I sealed my Birthday wishes for you in an envelope full of love and respect so that it reaches you and goes " + "straight to your heart. Have a wonderful year ahead.!");
        sister_in_law.add("You are just like a flower! Your heart is just like a newborn baby! " + "I appreciate the way you support me! Happy birthday my dear bhabhi!");
        sister_in_law.add("Thanks for everything that you have done for me. It’s time to " + "celebrate your big-day with great enthusiasm. Happy birthday to my dearest bhabhi!");
        sister_in_law.add("ou are the best person on the earth who lives for others. You are the best person who cares and helps me great whenever I was puzzled." + " May God fulfill all your desires! Happy B-day my lovely bhabhi!");
        sister_in_law.add("You are not only sweet and beautiful but you are also very caring for everyone around you. " + "May God give you great success, happiness and love in upcoming years! Happy birthday bhabhi!");
        sister_in_law.add("We don’t want sun and moon. We don’t want kingdom and wealth. But we just want your happiness our dear bhabhi. " + "Happy birthday my sweet bhabhi!");
        sister_in_law.add("May this birthday come with great prosperity, happiness and joy for you! May God bless you with everything that ever desire of! Happy birthday my lovely bhabhi!");
        sister_in_law.add("oday is your birthday bhabhi, and we are ready to give you surprise. " + "But before that I just want to say thanks God for blessing us with such a wonderful bhabhi! Happy birthday our great bhabhi!");
        // Index 10, paired with the "Sister In Law" title.
        quotesByCategory.add(sister_in_law);
        ArrayList brother_in_law = new ArrayList();
        brother_in_law.add("Not everyone is as lucky as me to be blessed with a friend like you. " + "Thank you so much for coming into my life and standing by my side through thick and thin. " + "I wish you get all that you truly deserve. Happy Birthday to you.");
        brother_in_law.add("Everyone can be a brother to their siblings. " + "But it takes a man of character and generosity to be a loving brother to his in-laws. " + "Happy birthday to one such brother-in-law.");
        brother_in_law.add("My sister is amazing, extraordinary, precious, terrific, unbelievable, lovable and admirable. " + "Do you know why? Because she got me a wonderful brother-in-law like you. Happy birthday.");
        brother_in_law.add("Just like you get water by combining hydrogen and oxygen, " + "you get a brother-in-law by combining a mate and a brother. Happy birthday to my brother-in-law.");
        brother_in_law.add("Birthdays come and go, everyone grows up a year every year, " + "and gifts are opened and thrown. But I want that my Birthday wishes stay with you forever. Happy Birthday!");
        brother_in_law.add("I think we should campaign to have the word brother-in-law removed from " + "all the languages of the world so that it remains as just ‘brother’. " + "Then all extended family relationships would be as sweet as ours. Happy birthday to my sister’s husband.");
        brother_in_law.add("From the time you started dating my sister, I secretly hoped that " + "you became my brother-in-law. And God granted me my wish. " + "Happy birthday to my favorite person in the family.");
        brother_in_law.add("The happiest person in the world is the one who thinks the most interesting thoughts " + "and we grow happier as we grow older. HPY BIRTHDAY JIJU");
        brother_in_law.add("I see you like a brother, I really appreciate you because you are a good man. " + "Congratulations on your birthday and may God bless you with many more years of life.");
        brother_in_law.add("I am so excited to celebrate the birthday of my favourite brother in law. " + "Dearest brother in law, May this birthday welcomes many happy years in your future. " + "May you mark your day with great excitement and cheer. May you stay happy and blessed ever after, wishing you a very happy birthday dear.");
        // Index 11, the last of the twelve, paired with "Brother In Law". After this add the outer
        // list's size equals the loop bound count used in onViewCreated.
        quotesByCategory.add(brother_in_law);
    }

    /**
     * Sends a plain-text share through ACTION_SEND. The share carries a fixed subject and a
     * message that ends with the app's store listing address, built from its package name.
     */
    public final void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The literal keys are the string values of Intent.EXTRA_SUBJECT and Intent.EXTRA_TEXT, so
        // receiving apps read them as the subject and body.
        sharingIntent.putExtra("android.intent.extra.SUBJECT", "Name Photo On Birthday Cake");
        sharingIntent.putExtra("android.intent.extra.TEXT", "\nGo with Name Photo On Birthday Cake and Make Someone's day very special....\n\n" + "https://play.google.com/store/apps/details?id=" + "com.veldara.photo.birthday.cake.quotes.frame.editor");
        // createChooser forces the system picker on every share, even if the user has set a
        // default app, and uses the choose_one string resource as the picker title. Starting the
        // chooser pauses this fragment, so onPause dismisses the sheet.
        startActivity(Intent.createChooser(sharingIntent, this.getResources().getString(R.string.choose_one)));
    }

    /**
     * Returns the inflated fragment_bottomsheet_quotes layout, and the result of the superclass
     * call is not returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container itself, and attaching it here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_bottomsheet_quotes, container, false);
        return view;
    }

    /**
     * Clears the view cache through p() after the superclass has torn down the view, so a later
     * view creation starts with no stale entries.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.p();
    }

    /**
     * Dismisses the sheet whenever the fragment pauses, including when the share chooser or the
     * premium screen comes to the front. When the user returns, the sheet is closed rather than
     * restored.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.dismiss();
    }

    /**
     * Order matters here: visibility is set from the subscription flag, the listeners are
     * attached, and the quote data is built before the adapter that reads it is created. Tab
     * custom views are applied last, after the pager is attached to the TabLayout.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViewById returns null when the id is absent from the inflated layout, which is why
        // every use of these two views below is null-checked.
        this.shareButton = (ImageView) view.findViewById(R.id.btnShare);
        this.adContainer = (RelativeLayout) view.findViewById(R.id.adLayout);
        // Subscribers get the share button; everyone else sees the premium banner instead.
        if (!AppPrefs.instance.getBoolean2(this.getActivity(), "subscribed", false)) {
            // getBoolean2 is called with a default of false, so a user whose flag was never
            // written takes this branch and sees the banner instead of the share button.
            ImageView shareButton = this.shareButton;
            if (shareButton != null) {
                // GONE rather than INVISIBLE, so the hidden button takes no space and cannot
                // receive clicks even though a listener is attached later.
                shareButton.setVisibility(View.GONE);
            }

            RelativeLayout adContainer = this.adContainer;
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }

        } else {
            // Subscribed path: the reverse of the branch above, with the share button shown and
            // the banner removed from layout.
            ImageView shareButton = this.shareButton;
            if (shareButton != null) {
                shareButton.setVisibility(View.VISIBLE);
            }

            RelativeLayout adContainer = this.adContainer;
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }

        }

        // Looked up after the visibility step. It is independent of the subscription flag, and
        // back is offered to every user.
        backButton = (ImageView) view.findViewById(R.id.back_img);

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Closes the bottom sheet through the library's dismiss, which has the same
                    // effect as leaving it by pausing.
                    dismiss();
                }
            });
        }


        // The listener is attached regardless of visibility. For non-subscribers the button is
        // GONE, so the listener never fires.
        ImageView shareButton = this.shareButton;
        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    shareApp();
                }
            });
        }

        // The banner container itself is clickable. Any tap inside it opens the premium screen,
        // and starting that activity pauses this fragment, so onPause dismisses the sheet.
        RelativeLayout adContainer = this.adContainer;
        if (adContainer != null) {
            adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    startActivity(new Intent(getActivity(), PremiumScreenActivity.class));
                }
            });
        }

        // A new list for every view creation, so populateQuotes always produces exactly twelve
        // categories even if the view is destroyed and recreated.
        quotesByCategory = new ArrayList<>();
        this.populateQuotes();
        // Cast without a null check, so a layout missing viewpagertab throws here, unlike the
        // optional buttons above.
        View found = view.findViewById(R.id.viewpagertab);
        TabLayout viewPagerTab = (TabLayout) found;
        // The position in this array is the category index, which must match the order of the
        // lists that populateQuotes appends. The same array goes to the adapter and labels the
        // custom tab views.
        String[] names = {"Friends", "Bestfriend", "Boyfriend", "Husband", "Girlfriend", "Wife", "Mother", "Father", "Brother", "Sister", "Sister In Law", "Brother In Law"};
        // Twelve, equal to the length of names and to the number of lists that populateQuotes
        // adds. If names had fewer entries, names[i] in the first loop would throw, since that
        // loop has no exception handler.
        byte count = 12;

        // Adds one plain text tab per title, so tab i shows names[i], for example tab 0 shows
        // "Friends" and tab 11 shows "Brother In Law".
        for (int i = 0; i < count; ++i) {
            TabLayout.Tab newTab = viewPagerTab.newTab();
            viewPagerTab.addTab(newTab.setText(names[i]));
        }

        FragmentManager childFragmentManager = this.getChildFragmentManager();
        // Given the child fragment manager, because the pages are fragments nested in this sheet.
        // It also gets the filled quote lists and the titles array, indexed the same way.
        BoyfriendPagerAdapter adapter = new BoyfriendPagerAdapter(childFragmentManager, this.quotesByCategory, names);
        found = view.findViewById(R.id.viewpager);
        ViewPager viewPager = (ViewPager) found;
        viewPager.setAdapter(adapter);
        // Links tab selection and page swiping. The Material TabLayout rebuilds its tabs from the
        // adapter during this call, which is why the custom views are set in the loop below and
        // not before this line.
        viewPagerTab.setupWithViewPager(viewPager);

        // Gives each tab the rv_tab layout with its title. An exception on one tab is printed by
        // the inner handler and the loop moves on to the next. Only an exception escaping that
        // handler reaches the outer one, which stops the loop with break.
        for (int i = 0; i < count; ++i) {
            try {
                try {
                    // Inflated with a null parent, so the view is not attached anywhere until
                    // setCustomView hands it to the tab.
                    View tabView = LayoutInflater.from(this.getActivity()).inflate(R.layout.rv_tab, (ViewGroup) null);
                    // getTabAt returns null for an index past the current tab count. The call on
                    // it below would then throw NullPointerException, which the inner handler
                    // catches, and that tab keeps its default look.
                    TabLayout.Tab tab = viewPagerTab.getTabAt(i);
                    tab.setCustomView(tabView);
                    TextView textView = (TextView) tabView.findViewById(R.id.textTab);
                    // Uses the same title as the tab's own text, so the custom view shows the same
                    // label the tab had.
                    textView.setText((CharSequence) names[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        // Adds an elastic bounce when the user drags past the first or last page, using the
        // overscroll library's ViewPager support.
        OverScrollDecoratorHelper.setUpOverScroll(viewPager);
    }

    /**
     * Empties the view cache. The null check makes this do nothing when no map was ever created,
     * and onDestroyView calls it every time the view is torn down.
     */
    @Override
    public void p() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
