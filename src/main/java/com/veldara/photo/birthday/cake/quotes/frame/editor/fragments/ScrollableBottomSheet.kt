/*
 * Shows a bottom sheet of birthday quotes in twelve tabs. For users without the "subscribed"
 * preference, it also loads a banner ad and shows a box that opens the premium screen.
 * onCreateView inflates the layout. onViewCreated then binds the views, starts the ad load when
 * the user is not subscribed, and calls setupContent. setupContent sets the buttons' visibility
 * and click handlers, rebuilds categories through fillQuotes, and passes it with the tab titles to
 * the pager adapter. Cancel, dismiss and pause all lead to the listener given to the constructor
 * being told through onDismiss.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import app.adapter.BoyfriendPagerAdapter
import app.prefs.AppPrefs
import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment
import com.facebook.ads.AdSettings
import com.facebook.ads.NativeAdLayout
import com.flyco.tablayout.SlidingTabLayout
import ads.manager.NativeAdManager2
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.PremiumScreenActivity
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

/**
 * Bottom sheet of quote tabs. The optional listener from the constructor is called from onCancel
 * and from onDismiss, so the host hears about the sheet closing however it was closed.
 */
@Suppress("DEPRECATION")
class ScrollableBottomSheet(private var listener: OnDismissListener? = null) : SuperBottomSheetFragment() {

    /**
     * One inner list per tab, appended by fillQuotes in the same order as the titles built in
     * setupContent. It stays null until setupContent assigns a new list.
     */
    private var categories: ArrayList<ArrayList<String>>? = null

    /**
     * Pager holding the quote pages. Its adapter is set in setupContent, and the tab strip is
     * linked to it afterwards.
     */
    private var viewPager: ViewPager? = null
    /**
     * Tab strip that follows the pager's pages once setViewPager has been called.
     */
    private var tabLayout: SlidingTabLayout? = null

    /**
     * Share button, shown only to subscribed users; clicking it runs shareApp.
     */
    private var shareButton: ImageView? = null
    /**
     * Back arrow, whose click handler dismisses the sheet.
     */
    private var backButton: ImageView? = null

    /**
     * Clickable box shown only to users who are not subscribed. Clicking it starts
     * PremiumScreenActivity.
     */
    private var adLayout: RelativeLayout? = null

    /**
     * Callback the host supplies so it can react when the sheet goes away, whether by cancel,
     * dismiss or pause.
     */
    interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * Runs when the user cancels the sheet, for example by tapping outside it or pressing back.
     * Calls super first so the base fragment handles the cancel, then notifies the listener.
     */
    override fun onCancel(dialogInterface: DialogInterface) {
        super.onCancel(dialogInterface)
        listener!!.onDismiss()
    }

    /**
     * Calls the base implementation for any setup it does, but discards the view it returns in
     * favour of the quotes layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_bottomsheet_quotes, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs whenever the dialog is dismissed, including the dismiss() calls from the back arrow and
     * from onPause, and then tells the listener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener!!.onDismiss()
    }

    /**
     * Any pause closes the sheet. Opening the premium screen or the share chooser pauses this
     * fragment, so both actions also close the sheet and reach the listener through onDismiss.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }


    /**
     * By this point the inflated layout is the fragment's view, so findViewById and requireView
     * work here. Views are bound before setupContent, which dereferences every one of them with
     * !!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewPager = view.findViewById(R.id.viewpager)
        tabLayout = view.findViewById(R.id.tabLayout)
        shareButton = view.findViewById(R.id.btnShare)
        backButton = view.findViewById(R.id.back_img)
        adLayout = view.findViewById(R.id.adLayout)



        // The subscription flag is read from AppPrefs with a default of false, so a missing value
        // counts as not subscribed and the ad is requested. Subscribed users skip the ad load
        // entirely.
        if (!AppPrefs.getBoolean2(requireActivity(), "subscribed", false)) {
            showFacebookBannerAd()
        }
        // Runs after the views are bound, because every statement in setupContent uses those
        // fields.
        setupContent()


    }

    /**
     * Configures the header buttons for the user's subscription state, then builds the twelve
     * quote lists and links pager and tabs. Because categories is replaced on each call, running
     * this again produces twelve tabs, not an extra set.
     */
    private fun setupContent() {
        // Reads the same flag as onViewCreated. Not subscribed: share is hidden and the premium
        // box is visible. Subscribed: share is visible and the box is gone. Exactly one of the two
        // controls is ever shown.
        if (!AppPrefs.getBoolean2(requireActivity(), "subscribed", false)) {
            shareButton!!.visibility = View.GONE
            adLayout!!.visibility = View.VISIBLE
        } else {
            shareButton!!.visibility = View.VISIBLE
            adLayout!!.visibility = View.GONE
        }
        // The back arrow closes the sheet the same way onPause does, so the listener runs through
        // onDismiss.
        backButton!!.setOnClickListener {
            dismiss()
        }
        shareButton!!.setOnClickListener {
            shareApp()
        }
        // Starting this activity pauses the fragment, so onPause dismisses the sheet while the
        // premium screen opens.
        adLayout!!.setOnClickListener {
            startActivity(
                Intent(activity, PremiumScreenActivity::class.java)
            )
        }

        // A fresh list is needed because fillQuotes only appends. Without this reset, a second
        // view creation would leave 24 lists behind 12 titles.
        categories = ArrayList()


        // Must run after the reset above and before the adapter is built, so the adapter receives
        // all twelve lists.
        fillQuotes()


        // Tab titles in the same order fillQuotes appends its lists, so index 0 pairs "Friends"
        // with the friends list and index 11 pairs "Brother In Law" with brotherInLaw. Reordering
        // one side without the other would put quotes under the wrong title.
        val subCategories = arrayOf(
            "Friends",
            "Bestfriend",
            "Boyfriend",
            "Husband",
            "Girlfriend",
            "Wife",
            "Mother",
            "Father",
            "Brother",
            "Sister",
            "Sister In Law",
            "Brother In Law"
        )

        // The adapter gets the child fragment manager, which ties any page fragments it creates to
        // this sheet rather than to the host activity. categories!! is non-null here because it
        // was just assigned.
        val pagerAdapter = BoyfriendPagerAdapter(childFragmentManager, categories!!, subCategories)
        viewPager!!.adapter = pagerAdapter
        // Called only after the adapter is set, because the tab strip builds its tabs from the
        // pager's adapter.
        tabLayout!!.setViewPager(viewPager)
        // Adds an elastic over-scroll effect when the user drags past the first or last page.
        OverScrollDecoratorHelper.setUpOverScroll(viewPager)


    }

    /**
     * Appends twelve lists of ten quotes each to categories, in the fixed order that matches
     * subCategories. It assumes setupContent has already set categories to an empty list.
     */
    private fun fillQuotes() {
        val friends = ArrayList<String>()
        friends.add("I feel so lucky to have you as my friend. Hope your birthday is as special as you are.May all of your dreams come true. Thanks for being such a great friend. Happy birthday!")
        friends.add("I am looking forward to many more years of friendship and birthdays with you. Have a fantastic birthday!")
        friends.add("I want to wish you all the love and happiness in the world, all of which you deserve. Happy birthday my friend!")
        friends.add("Happy, happy birthday! You deserve all the cakes, love, hugs and happiness today. Enjoy your day my friend!")
        friends.add("Every step of the way you were there for me. Through thick and thin I’ll always be there for you. Happy birthday wishes!")
        friends.add("Thank you always being there to listen. I am so lucky to have you as my best friend. Enjoy your birthday!")
        friends.add("I am so thankful and happy that we are best friends. Enjoy your birthday and happy birthday wishes for my best friend!")
        friends.add("Happy birthday to my best friend, the one who laughs at my silly jokes and still stands beside me even when I do dumb and stupid things!")
        friends.add("Happy birthday to my best friend! We are such a great team: I am smart, good-looking and talented and you are great at being my friend!")
        friends.add("You understand me like nobody else. I have a sibling in you my friend. Happy birthday to my best friend!")
        // First list added, so it becomes tab index 0 ("Friends").
        categories!!.add(friends)


        val bestfriend = ArrayList<String>()
        bestfriend.add(
            "Friendship is a bond between two human minds which will be stronger if cake is shared between them! Happy cake-eating day, my friend!"
        )
        bestfriend.add("On this birthday, I am advising you to smile as much as possible because in the next you may not have all these teeth. Happy birthday to my best friend!")
        bestfriend.add("For the world, it’s just an ordinary day, but for me, oh my friend! This is the best day of the year. Wishing you a happy and colorful birthday!")
        bestfriend.add("Many friends come and go but only a true friend leaves his footprints in our hearts. Happy birthday to my best true friend!")
        bestfriend.add("I know the value of an old friend is not measurable. I know the help and companionship which I got from you is priceless. Happy birthday, my dearest friend!")
        bestfriend.add("Today it is time to tell you that I have forgotten when you became family to me. Happy birthday, my dearest friend!")
        bestfriend.add("A friend is always valuable but a best friend’s value cannot be counted. So, I cannot tell you how valuable you are to me. Enjoy the day today!")
        bestfriend.add("A friend is one with whom I share happiness, but a best friend is one with whom I can share grief, too. Happy birthday to my best friend!")
        bestfriend.add("Friendship is not a business deal. So we should not calculate what we gain or loss from the relationship. However, we should expect a helping hand when the times are rough.")
        bestfriend.add("I am going to spend one more year with my friend. May God bless you on your birthday for the fulfillment of all your dreams and wishes!")
        // Index 1, paired with "Bestfriend".
        categories!!.add(bestfriend)


        val boyfriend = ArrayList<String>()

        boyfriend.add("Happy birthday to a special person who is bringing so much joy to my heart. I am thankful for every moment we spend together, and I wish our happiness never ends.")
        boyfriend.add("May this day be as sunny as your smile, and as beautiful as you are. You shine every day, but on this day you will shine the brightest. Happy Birthday.")
        boyfriend.add("I have never met a person who is as sweet as you are. On this day, we celebrate your sweetness by eating a sweet cake and drinking some sweet wine.")
        boyfriend.add("You make my life worth living. You bring smile to my face, and your touch shows me how much you love me and care for me. You are my friend, and my lover. Happy Birthday.")
        boyfriend.add("I wish your birthday is as beautiful and full of love as you are. You deserve only the best, and I wish that for you Best wishes my love.")
        boyfriend.add("You are the reason I smile every day. Our passion will never go away, and or love will shine brightest on this special day. I love you.")
        boyfriend.add("Thanks for all the memories you’ve given to me. No matter how old we get, and how many more birthdays we celebrate, I will always be here for you. Happy Birthday.")
        boyfriend.add("You are the gift in my life, and on your special day, I give you the gift of my love. Take it with open arms, and embrace my hug.")
        boyfriend.add("You are the best thing that has happened in my life, and I wish you have an awesome birthday. You deserve it my love, and I will make sure your dreams come true.")
        boyfriend.add("I am happy that you choose to share your special day with me. Thank you for everything you have done for me. You are my sweetheart, and I will always love you.")
        // Index 2, paired with "Boyfriend".
        categories!!.add(boyfriend)


        val husband = ArrayList<String>()

        husband.add("Happy Birthday. To my amazing husband, who never ceases to amaze me. Thank you for who you are, and all that you do. I love you!")
        husband.add("To The Wonderful Man I Love, Happy Birthday. I never knew what soulmate meant until I met you.")
        husband.add("Happy Birthday. There’s a whole lot of love, and a great big kiss too, in this birthday greeting dear hubby that’s coming to you!")
        husband.add("Happy Birthday To My Wonderful Husband. Wishing you a delightful year.")
        husband.add("To My Wonderful Husband, Happy Birthday. You deserve the best of everything, and hope you’ll have it, too, beginning with a birthday that is just as wonderful as you!")
        husband.add("Happy Birthday. Each year that passes is another opportunity for me to let you know what an amazing husband you are!")
        husband.add("Happy Birthday. You are wonderful and amazing! Thank you for making me happy. I love you…")
        husband.add("Happy Birthday to my Husband. You really are too good to be true. My life wouldn’t be the same without you. So here’s to you! To your brilliance, your kindness, your strength, and your everlasting charm-I love you so much. Happiest of birthdays, my love!")
        husband.add("Happy Birthday I’m so lucky to have a husband like you. Each day is a gift, and I love that we share them together. Have the best birthday and know that I love you more than ever.")
        husband.add("Happy Birthday My husband, my friend-my someone, my all. You mean the world to me.")
        // Index 3, paired with "Husband".
        categories!!.add(husband)


        val girlFriend = ArrayList<String>()

        girlFriend.add("On your birthday, I want to express my gratitude that you entered this life and crossed paths with me. You are the best thing to happen in my life and I want to never let go.")
        girlFriend.add("Congratulations, on your special day! May every wish and every desire of your heart be fulfilled.")
        girlFriend.add("You have the purest heart of gold. No one is more deserving of the best that life has to offer than you. Happy Birthday!")
        girlFriend.add("You are always thinking of me first and placing others’ needs before your own. On this day and every day, I vow to return your generosity with my undying loyalty.")
        girlFriend.add("Your love is sweeter than candy and finer than wine. So I’m wishing you all the joy on your very special day.")
        girlFriend.add("Every day I spend with you is filled with romance and passion. I will love you forever and make this a night to remember.")
        girlFriend.add("I love you more each day. With each passing year spent with you, you shine brighter than ever before.")
        girlFriend.add("Happy Birthday to the most beautiful woman in the world. You grow up gracefully and get more beautiful over time.")
        girlFriend.add("There is no better time to wish you all the happiness in the world than on your birthday. I wish you all the joy on this special day and on every day.")
        girlFriend.add("I’m so glad to have you in my life. You are the reason I live. You are worth every moment I waited to find true love. Happy Birthday, my love.")
        // Index 4, paired with "Girlfriend".
        categories!!.add(girlFriend)


        val wife = ArrayList<String>()

        wife.add("Thank you for always believing in me and making me feel like the most important thing in your life. You are definitely the most important in mine.")
        wife.add("Every day with you I get to fall in love all over again. Here’s to a lifetime of being in love with you. Happy birthday!")
        wife.add("The best parts of my day are the times spent with you. You are a truly spectacular wife, and I hope your birthday is just as spectacular as you are.")
        wife.add("People tell me that the best years are still to come. I have to agree with that because my upcoming years will be spent with the world’s most amazing wife.")
        wife.add("I am so blessed to have such a magnificent wife by my side. You’re so unbelievably precious to me, and I hope your birthday is as beautiful as you are.")
        wife.add("I cannot imagine a world without you in it, and I am so grateful that I don’t have to. Happy birthday to my delightful, charming, and adored wife.")
        wife.add("Happy birthday to the woman who still makes my heart beat fast: my wife. May your birthday be filled with a million moments of laughter and love.")
        wife.add("It doesn’t matter where our journey in life takes us, so long as we are together. Happy birthday to a wife who is as unforgettable as she is utterly lovable.")
        wife.add("Happy birthday to my gorgeous wife. Even after all these years, I can’t wait for you to blow out all your candles so I can be alone in the dark with you.")
        wife.add("The woman who has managed to put up with me deserves a standing ovation on her birthday. Also, my undying love. Happy birthday!")
        // Index 5, paired with "Wife".
        categories!!.add(wife)



        val mother = ArrayList<String>()

        mother.add("You are a true woman, a role model for me. Your femininity, understanding, care have no end. Anybody can confide in you and you’ll always cheer up. Happy birthday to you, my dear! Many many years of happiness are ahead of you!")
        mother.add("Mummy, I remember how you brushed my hair, kissed my cheeks and read fairytales every evening. You made my whole life a beautiful, happy story, I can’t be grateful enough for this. You are my everything. Happy Birthday.")
        mother.add("Mum, in life, you are my lifebuoy. No matter how bad I felt, and how many unpleasant situations I experienced, you were always there. You always understand, support and console me. Happy birthday, my love.")
        mother.add("Mom, you have a big and loving heart. You deserve all the best in this world. I wish you plenty of love, happiness, health, laughter, joy and wonders. Happy Birthday!")
        mother.add("Mummy, you’ve managed to turn this black and white world into a fairy tale for me. Thank you for filling my life with bright colors. Happy Birthday!")
        mother.add("Dearest mom, you presented me my life, hundreds of moments of warmth and joy. You taught me to be a wise woman and a good person. Your role in my life can not be overestimated. Happy Birthday!")
        mother.add("Happy birthday to the most awesome mom! Each time I do right things in life, I remember that it was you who taught me to do them. I owe so much to you!")
        mother.add("I am happy, successful, I love and I am loved, I understand so many things in life because you are my mom! Happy birthday to the one and only special woman in my life.")
        mother.add("Mummy, on this important day I want to tell you that you always make me smile, fill my days with joy and only with you I cry from happiness. Happy Birthday!")
        mother.add("Happy birthday, mom! Never stop laughing and being spontaneous! Your energy and love for life always charge I love you!")
        // Index 6, paired with "Mother".
        categories!!.add(mother)


        val father = ArrayList<String>()
        father.add("You were the one who always told me that I can do the impossible if only I try hard enough, that alone is the reason I am here, happy birthday dad!")
        father.add("All I wish for you is that we get to spend more time together, that I can have more bonding time with you and that you keep smiling your happy smile, enjoy your day!")
        father.add("Happy birthday to you, dad, just know that I love you and that I would not know where I am right now if you are not there for me to guide me through it all.")
        father.add("Dad… in my life’s treasure trove of memories, the ones we’ve shared together are the ones I miss the most. Happy birthday dad.")
        father.add("Today is the right time for me to say, how grateful I am to U for always showing me the way. Happy birthday dad.")
        father.add("People rub lamps to find genies while I simply call out my dad’s name. Happy birthday daddy.")
        father.add("Dear Dad, on your birthday, I want U to know that U are truly an inspiration, a friend and a teacher to all of us.")
        father.add("All your life, you’ve worked towards making our wishes come true. Today we pray that all your wishes come true!")
        father.add("You are the most caring and lovable father on the whole planet. Let me shower some affection and a lot…")
        father.add("My wish for you dear dad is that we spend many more years together in prosperous life, good health and happiness, happy birthday dad, I love U.")
        // Index 7, paired with "Father".
        categories!!.add(father)



        val brother = ArrayList<String>()
        brother.add("Dear brother, I am coming over to celebrate your birthday and bringing along a basket full of goodies. Wishing you a very happy birthday, bro.")
        brother.add("The best day of the year has arrived. So, let us celebrate it with a lot of joy. Happy birthday, bro!")
        brother.add("An elder brother is the best teacher and guide in the world. Dear brother, thanks for all the guidance and words of wisdom. Happy birthday!")
        brother.add("Dear brother, as the years progress so does the love between us. Happy to have a brother like you. Wishing you a very happy birthday, bro.")
        brother.add("Thanks for all the guidance and support that you have given me all these years. Wishing you a very happy birthday, dear brother.")
        brother.add("I have been waiting all through the year for this day. Let us celebrate and enjoy the day. Wishing you a very happy birthday, bro.")
        brother.add("We both share so many relationships. We are brothers, best of friends, mentors to each other and friendly rivals. Wishing my bro a very happy birthday.")
        brother.add("There is no one better than you. Well, there is no one as stupid as you. Happy Happy Birthday my brother!")
        brother.add("I am so proud to have someone in life who is always by my side no matter what happens. Love you the most!... Happy Birthday, brother!")
        brother.add("What a fantastic childhood we had. We quarrelled with each other over petty issues but in the end were the best of friends. Wishing you a very happy birthday, dear brother. ")
        // Index 8, paired with "Brother".
        categories!!.add(brother)

        val sister = ArrayList<String>()
        sister.add("Sister, you are my everything and even more. I feel that I’m definitely one of the luckiest! Happy Birthday.")
        sister.add("My dear sister, on your special day I‘d like to wish you an exciting life, full of great discoveries and joyful surprises!")
        sister.add("I’m making a very special birthday wish to the most amazing friend and an incredible wonderful sister. Happy Birthday.")
        sister.add("I want to thank you, my sis, for being the most loving and caring sister in this entire world. No one understands me better than you. Wish you a Happy Birthday.")
        sister.add("The sisters don’t have to be around for all the time, but it really becomes a great thing when they are around you. Have a Happy Birthday.")
        sister.add("Maybe you were one of the floating souls in heaven. But I’m so lucky that I’ve found you as my sweet sister. Happy Birthday.")
        sister.add("Happy bday to the coolest sister ever! You always know how to cheer me up and make my day brighter, love you!")
        sister.add("It is a true blessing to have such a fun, smart and caring sister like you. Have a joyful and unforgettable day, full of everything that you love most!")
        sister.add("My loving sister, I’m so glad to have you and you’re such a friend whom I’ll be loving throughout my entire life! Happy Birthday!")
        sister.add("The most heartfelt wishes to my incredible sister! You mean so much to me, cutie, I wish you all the happiness in the world!")
        // Index 9, paired with "Sister".
        categories!!.add(sister)

        val sisterInLaw = ArrayList<String>()
        sisterInLaw.add("Good things come to your way, I value our relationship and I think it’s the best in your life because I am truly blessed. Birthday Wishes For Bhabhi")
        sisterInLaw.add("If you thought I was simply going to give you good wishes on your Happy Birthday and walk away, you’re so wrong! I’m here to ask for a Birthday party and a return gift too! Wishing you a very Happy Birthday.")
        sisterInLaw.add("I sealed my Birthday wishes for you in an envelope full of love and respect so that it reaches you and goes straight to your heart. Have a wonderful year ahead.!")
        sisterInLaw.add("You are just like a flower! Your heart is just like a newborn baby! I appreciate the way you support me! Happy birthday my dear bhabhi!")
        sisterInLaw.add("Thanks for everything that you have done for me. It’s time to celebrate your big-day with great enthusiasm. Happy birthday to my dearest bhabhi!")
        sisterInLaw.add("ou are the best person on the earth who lives for others. You are the best person who cares and helps me great whenever I was puzzled. May God fulfill all your desires! Happy B-day my lovely bhabhi!")
        sisterInLaw.add("You are not only sweet and beautiful but you are also very caring for everyone around you. May God give you great success, happiness and love in upcoming years! Happy birthday bhabhi!")
        sisterInLaw.add("We don’t want sun and moon. We don’t want kingdom and wealth. But we just want your happiness our dear bhabhi. Happy birthday my sweet bhabhi!")
        sisterInLaw.add("May this birthday come with great prosperity, happiness and joy for you! May God bless you with everything that ever desire of! Happy birthday my lovely bhabhi!")
        sisterInLaw.add("oday is your birthday bhabhi, and we are ready to give you surprise. But before that I just want to say thanks God for blessing us with such a wonderful bhabhi! Happy birthday our great bhabhi!")
        // Index 10, paired with "Sister In Law".
        categories!!.add(sisterInLaw)

        val brotherInLaw = ArrayList<String>()
        brotherInLaw.add("Not everyone is as lucky as me to be blessed with a friend like you. Thank you so much for coming into my life and standing by my side through thick and thin. I wish you get all that you truly deserve. Happy Birthday to you.")
        brotherInLaw.add("Everyone can be a brother to their siblings. But it takes a man of character and generosity to be a loving brother to his in-laws. Happy birthday to one such brother-in-law.")
        brotherInLaw.add("My sister is amazing, extraordinary, precious, terrific, unbelievable, lovable and admirable. Do you know why? Because she got me a wonderful brother-in-law like you. Happy birthday.")
        brotherInLaw.add("Just like you get water by combining hydrogen and oxygen, you get a brother-in-law by combining a mate and a brother. Happy birthday to my brother-in-law.")
        brotherInLaw.add("Birthdays come and go, everyone grows up a year every year, and gifts are opened and thrown. But I want that my Birthday wishes stay with you forever. Happy Birthday!")
        brotherInLaw.add("I think we should campaign to have the word brother-in-law removed from all the languages of the world so that it remains as just ‘brother’. Then all extended family relationships would be as sweet as ours. Happy birthday to my sister’s husband.")
        brotherInLaw.add("From the time you started dating my sister, I secretly hoped that you became my brother-in-law. And God granted me my wish. Happy birthday to my favorite person in the family.")
        brotherInLaw.add("The happiest person in the world is the one who thinks the most interesting thoughts and we grow happier as we grow older. HPY BIRTHDAY JIJU")
        brotherInLaw.add("I see you like a brother, I really appreciate you because you are a good man. Congratulations on your birthday and may God bless you with many more years of life.")
        brotherInLaw.add("I am so excited to celebrate the birthday of my favourite brother in law. Dearest brother in law, May this birthday welcomes many happy years in your future. May you mark your day with great excitement and cheer. May you stay happy and blessed ever after, wishing you a very happy birthday dear.")
        // Last list, index 11, paired with "Brother In Law"; this makes the count of lists equal
        // the twelve titles.
        categories!!.add(brotherInLaw)
    }

    /**
     * Builds a plain-text ACTION_SEND intent with a subject and body, then wraps it in a chooser
     * so the user picks the app to share with. Opening the chooser pauses the fragment, which
     * dismisses the sheet.
     */
    private fun shareApp() {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        // The body starts with a newline, then the invitation line, a blank line and the app's
        // store listing address.
        val shareBody =
            "\nGo with Name Photo On Birthday Cake and Make Someone's day very special....\n\n" + "https://play.google.com/store/apps/details?id=com.veldara.photo.birthday.cake.quotes.frame.editor"
        val shareSub = "Name Photo On Birthday Cake"
        // EXTRA_SUBJECT is read by apps that use a subject, such as mail apps. EXTRA_TEXT carries
        // the message itself.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        // The chooser's title comes from the choose_one string resource.
        startActivity(
            Intent.createChooser(
                sharingIntent,
                resources.getString(R.string.choose_one)
            )
        )
    }

    /**
     * Only called from onViewCreated when the user is not subscribed. requireView() returns the
     * inflated layout at that point but would throw if called before the view exists.
     */
    private fun showFacebookBannerAd() {
        // Registers the given device hash as a test device with the ad library before the load
        // request is made.
        AdSettings.addTestDevice("TEST_DEVICE_HASH")
        // Hands the context and the native_ad_container view to NativeAdManager2.loadBannerAd with
        // an empty callback, so this sheet does nothing further when the load finishes.
        NativeAdManager2.loadBannerAd(requireContext(), requireView().findViewById<NativeAdLayout>(
            R.id.native_ad_container)) {
        }
    }


}
