/*
 * Shows a terms screen whose back icon closes it and whose share button opens the system chooser
 * with a plain-text message about the app and its store page.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

public final class TermsConditionActivity extends AppCompatActivity {


    /**
     * Builds an ACTION_SEND intent of type text/plain with a subject and a message, and wraps it
     * in a chooser titled from the choose_one string resource, so the user picks the target app
     * each time.
     */
    public final void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Solid Color Wallpaper");
        StringBuilder builder = new StringBuilder();
        intent.putExtra(Intent.EXTRA_TEXT, builder.append("\nGo with Name Photo On Birthday Cake and Make Someone's day very special....\n\nhttps://play.google.com/store/apps/details?id=com.veldara.photo.birthday.cake.quotes.frame.editor").toString());
        this.startActivity(Intent.createChooser(intent, this.getResources().getString(R.string.choose_one)));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_terms_condition);

        View view;
        view = this.findViewById(R.id.icBack);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // Closes only this screen and returns to whichever activity opened it.
                finish();
            }
        });

        view = this.findViewById(R.id.btnShare);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                TermsConditionActivity.this.shareApp();
            }
        });

    }

    public TermsConditionActivity() {
    }
}
