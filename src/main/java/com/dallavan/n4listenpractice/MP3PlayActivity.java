/*
 * Plays one lesson and shows its texts. The chosen EntityMyMp3 and the whole lesson list arrive as
 * intent extras, an AsyncTask fetches the lesson's picture, and a WebView and an answer list show
 * its content. Back and Next step through the list with wraparound, redrawing titles, picture,
 * answers and content before handing the new audio URL to BusinessMP3, which the play button also
 * drives. The tab set and the answer layout both depend on Global.SELECTTED_PART, and parts 1 to 3
 * get a third picture tab. Every link gets HOST_URL prepended.
 */
package com.dallavan.n4listenpractice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dallavan.n4listenpractice.adapter.AnswerAdapter;
import com.dallavan.n4listenpractice.business.BusinessMP3;
import com.dallavan.n4listenpractice.entity.EntityAnswer;
import com.dallavan.n4listenpractice.entity.EntityMyMp3;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class MP3PlayActivity extends Activity {
    AnswerAdapter answerAdapter = null;
    Bitmap bitmap;
    Context context;
    ImageView image;
    ImageButton imgBtnBack;
    ImageButton imgBtnNext;
    ImageButton imgBtnPlay;
    ArrayList<EntityMyMp3> listMp3;
    /**
     * Created by LoadAudio and released on the back key. Playback from the buttons goes through
     * objBusinessMp3 instead.
     */
    MediaPlayer mediaPlayer;
    EntityMyMp3 objSelectedMP3;
    ProgressDialog pDialog;
    /**
     * The 1-based position of the current lesson in listMp3, seeded from the lesson id. Back and
     * next therefore need each lesson id to equal its list position plus one.
     */
    int playingAudioId;
    TextView txtTest;
    TextView txtTitle1;
    TextView txtTitle2;
    TextView txtTitle3;
    WebView webViewContent;
    BusinessMP3 objBusinessMp3 = null;
    TabHost tabHost = null;

    private class LoadAudio extends AsyncTask<String, String, MediaPlayer> {
        private LoadAudio() {
        }

        /**
         * Runs on a worker thread and only creates the player and sets its data source. An error
         * from setDataSource is swallowed, and the player is still returned and kept in the field.
         */
        protected MediaPlayer doInBackground(String... params) {
            String audioLink = params[0];
            MP3PlayActivity.this.mediaPlayer = new MediaPlayer();
            try {
                MP3PlayActivity.this.mediaPlayer.reset();
                MP3PlayActivity.this.mediaPlayer.setDataSource(audioLink);
            } catch (Exception e) {
            }
            return MP3PlayActivity.this.mediaPlayer;
        }
    }

    private class LoadImage extends AsyncTask<String, String, Bitmap> {
        private LoadImage() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Decodes the picture straight from the URL stream, closing it afterwards. On failure the
         * bitmap field keeps whatever an earlier load left in it, and that value is returned.
         */
        protected Bitmap doInBackground(String... args) {
            try (InputStream content = (InputStream) new URL(args[0]).getContent()) {
                MP3PlayActivity.this.bitmap = BitmapFactory.decodeStream(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return MP3PlayActivity.this.bitmap;
        }

        /**
         * Runs on the UI thread, so the ImageView can be touched here. A null result leaves the
         * current picture shown.
         */
        protected void onPostExecute(Bitmap img) {
            if (img != null) {
                MP3PlayActivity.this.image.setImageBitmap(img);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_mp3_layout);
        // loadTabs must run before the BusinessMP3 constructor, which receives tabHost. The play
        // button's switch to tab index 2 relies on that tab existing for parts 1 to 3.
        loadTabs();
        getSelectedMp3();
        String strImageUrl = Global.HOST_URL + this.objSelectedMP3.getImageLink();
        if (strImageUrl != null && strImageUrl.trim().length() > 0) {
            new LoadImage().execute(strImageUrl);
        }
        new LoadAudio().execute(Global.HOST_URL + this.objSelectedMP3.getMp3Link());
        this.txtTitle1 = (TextView) findViewById(R.id.txtTitle1);
        this.txtTitle2 = (TextView) findViewById(R.id.txtTitle2);
        this.image = (ImageView) findViewById(R.id.image);
        this.webViewContent = (WebView) findViewById(R.id.webViewContent);
        this.imgBtnPlay = (ImageButton) findViewById(R.id.btnPlay);
        this.imgBtnBack = (ImageButton) findViewById(R.id.btnBack);
        this.imgBtnNext = (ImageButton) findViewById(R.id.btnNext);
        this.objBusinessMp3 = new BusinessMP3(this, this.objSelectedMP3, this.tabHost);
        this.txtTitle1.setText(this.objSelectedMP3.getTitle());
        this.txtTitle2.setText(this.objSelectedMP3.getTitle());
        this.txtTitle3 = (TextView) findViewById(R.id.txtTitle3);
        this.txtTitle3.setText(this.objSelectedMP3.getTitle());
        // viewContent and disPlayAnswer need objSelectedMP3 and the views found above, so they run
        // after both.
        viewContent();
        // The id must be a decimal integer string, or parseInt throws and onCreate fails.
        this.playingAudioId = Integer.parseInt(this.objSelectedMP3.getID());
        disPlayAnswer();
        this.imgBtnPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The icon follows whatever isPlayMp3 reports after playMp3 returns: pause while
                // playing, play otherwise.
                MP3PlayActivity.this.objBusinessMp3.playMp3(Global.HOST_URL + MP3PlayActivity.this.objSelectedMP3.getMp3Link());
                if (MP3PlayActivity.this.objBusinessMp3.isPlayMp3()) {
                    MP3PlayActivity.this.imgBtnPlay.setImageResource(R.drawable.btn_pause);
                } else {
                    MP3PlayActivity.this.imgBtnPlay.setImageResource(R.drawable.btn_play);
                }
                // Index 2 is the picture tab, which exists only for parts 1 to 3. Other parts jump
                // to the audio tab.
                if (Global.SELECTTED_PART == 1 || Global.SELECTTED_PART == 2 || Global.SELECTTED_PART == 3) {
                    MP3PlayActivity.this.tabHost.setCurrentTab(2);
                } else {
                    MP3PlayActivity.this.tabHost.setCurrentTab(0);
                }
            }
        });
        this.imgBtnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Going back from the first lesson wraps around to the last one
                if (MP3PlayActivity.this.playingAudioId == 1) {
                    // Example with 10 lessons: from position 1 this moves to 10 and reads index 9;
                    // from position 4 it moves to 3 and reads index 2.
                    MP3PlayActivity.this.playingAudioId = MP3PlayActivity.this.listMp3.size();
                    MP3PlayActivity.this.objSelectedMP3 = MP3PlayActivity.this.listMp3.get(MP3PlayActivity.this.playingAudioId - 1);
                } else {
                    MP3PlayActivity.this.playingAudioId--;
                    MP3PlayActivity.this.objSelectedMP3 = MP3PlayActivity.this.listMp3.get(MP3PlayActivity.this.playingAudioId - 1);
                }
                MP3PlayActivity.this.txtTitle1.setText(MP3PlayActivity.this.objSelectedMP3.getTitle());
                MP3PlayActivity.this.txtTitle2.setText(MP3PlayActivity.this.objSelectedMP3.getTitle());
                MP3PlayActivity.this.txtTitle3.setText(MP3PlayActivity.this.objSelectedMP3.getTitle());
                String strImageUrl = Global.HOST_URL + MP3PlayActivity.this.objSelectedMP3.getImageLink();
                if (strImageUrl != null && strImageUrl.trim().length() > 0) {
                    new LoadImage().execute(strImageUrl);
                }
                // The screen is redrawn for the new lesson before its audio is handed to
                // playNextBackMp3.
                MP3PlayActivity.this.disPlayAnswer();
                MP3PlayActivity.this.viewContent();
                MP3PlayActivity.this.objBusinessMp3.playNextBackMp3(Global.HOST_URL + MP3PlayActivity.this.objSelectedMP3.getMp3Link());
                if (MP3PlayActivity.this.objBusinessMp3.isPlayMp3()) {
                    MP3PlayActivity.this.imgBtnPlay.setImageResource(R.drawable.btn_pause);
                } else {
                    MP3PlayActivity.this.imgBtnPlay.setImageResource(R.drawable.btn_play);
                }
            }
        });
        this.imgBtnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Going forward from the last lesson wraps around to the first one
                if (MP3PlayActivity.this.playingAudioId == MP3PlayActivity.this.listMp3.size()) {
                    MP3PlayActivity.this.playingAudioId = 1;
                    MP3PlayActivity.this.objSelectedMP3 = MP3PlayActivity.this.listMp3.get(MP3PlayActivity.this.playingAudioId - 1);
                } else {
                    MP3PlayActivity.this.playingAudioId++;
                    MP3PlayActivity.this.objSelectedMP3 = MP3PlayActivity.this.listMp3.get(MP3PlayActivity.this.playingAudioId - 1);
                }
                MP3PlayActivity.this.txtTitle1.setText(MP3PlayActivity.this.objSelectedMP3.getTitle());
                MP3PlayActivity.this.txtTitle2.setText(MP3PlayActivity.this.objSelectedMP3.getTitle());
                MP3PlayActivity.this.txtTitle3.setText(MP3PlayActivity.this.objSelectedMP3.getTitle());
                String strImageUrl = Global.HOST_URL + MP3PlayActivity.this.objSelectedMP3.getImageLink();
                if (strImageUrl != null && strImageUrl.trim().length() > 0) {
                    new LoadImage().execute(strImageUrl);
                }
                MP3PlayActivity.this.disPlayAnswer();
                MP3PlayActivity.this.viewContent();
                MP3PlayActivity.this.objBusinessMp3.playNextBackMp3(Global.HOST_URL + MP3PlayActivity.this.objSelectedMP3.getMp3Link());
                if (MP3PlayActivity.this.objBusinessMp3.isPlayMp3()) {
                    MP3PlayActivity.this.imgBtnPlay.setImageResource(R.drawable.btn_pause);
                } else {
                    MP3PlayActivity.this.imgBtnPlay.setImageResource(R.drawable.btn_play);
                }
            }
        });
    }

    private void getSelectedMp3() {
        this.objSelectedMP3 = (EntityMyMp3) getIntent().getBundleExtra("SelectedMp3").getSerializable("SelectedMp3");
        // The list is the serialized ArrayList that ListLessonActivity put under ListMp3. Both
        // extras are required.
        this.listMp3 = (ArrayList) getIntent().getSerializableExtra("ListMp3");
    }

    /**
     * Rebuilds the answer rows for the current lesson. Parts 1 to 3 show the four answer texts
     * parsed from the feed, parts 4 and 5 show the labels 1 to 4, and any other part gets an empty
     * list. The second field of every EntityAnswer is empty.
     */
    private void disPlayAnswer() {
        ArrayList<EntityAnswer> listAnswer = new ArrayList<>();
        if (Global.SELECTTED_PART == 1 || Global.SELECTTED_PART == 2 || Global.SELECTTED_PART == 3) {
            // For parts 1 to 3 this list was filled with four entries when the feed was parsed, so
            // it is non-null here as long as the part has not changed since.
            ArrayList<String> listAnswerContent = this.objSelectedMP3.getListAnswer();
            for (int i = 0; i < listAnswerContent.size(); i++) {
                listAnswer.add(new EntityAnswer(listAnswerContent.get(i), ""));
            }
        } else if (Global.SELECTTED_PART == 4 || Global.SELECTTED_PART == 5) {
            for (int i = 0; i < 4; i++) {
                listAnswer.add(new EntityAnswer(String.valueOf(i + 1), ""));
            }
        }
        this.answerAdapter = new AnswerAdapter(this, this.objSelectedMP3, R.layout.answer_item_layout, listAnswer);
        ((ListView) findViewById(R.id.lvAnswer)).setAdapter(this.answerAdapter);
    }

    /**
     * Adds Audio and Conversation tabs for every part and a Picture tab only for parts 1 to 3.
     * Whichever tabs were added, it ends on tab 0, because the final setCurrentTab(0) overrides
     * the earlier switch to 2.
     */
    public void loadTabs() {
        this.tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup is required before tabs can be added to a TabHost that was found by id.
        this.tabHost.setup();
        TabHost.TabSpec spec = this.tabHost.newTabSpec("t1");
        spec.setContent(R.id.tab1);
        spec.setIndicator("1-Audio");
        this.tabHost.addTab(spec);
        spec = this.tabHost.newTabSpec("t2");
        spec.setContent(R.id.tab2);
        spec.setIndicator("2-Conversation");
        this.tabHost.addTab(spec);
        if (Global.SELECTTED_PART == 1 || Global.SELECTTED_PART == 2 || Global.SELECTTED_PART == 3) {
            spec = this.tabHost.newTabSpec("t3");
            spec.setContent(R.id.tab3);
            spec.setIndicator("3-Picture");
            this.tabHost.addTab(spec);
            this.tabHost.setCurrentTab(2);
        }
        this.tabHost.setCurrentTab(0);
    }

    /**
     * Builds one HTML page with the content, the explanation and the answer text in three
     * paragraphs divided by horizontal rules. Each part goes through toHtml first, and the page is
     * loaded as UTF-8 with a null base URL.
     */
    private void viewContent() {
        this.webViewContent.loadDataWithBaseURL(null, "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head><body style=\"width:95%; color: #00000; \"><p>" + toHtml(this.objSelectedMP3.getContent()) + "</p><hr width=\"100%\"; color=\"#D2691E\"><p>" + toHtml(this.objSelectedMP3.getExplain()) + "</p><hr width=\"100%\"; color=\"#D2691E\"><p style=\"color:#0000FF\">" + toHtml(this.objSelectedMP3.getAnsContent()) + "</p></body></html>", "text/html", "utf-8", null);
    }

    /**
     * Escaping runs first, so only the literal word "newline" becomes markup. Example: "A<B
     * newline C" becomes "A&lt;B <br> C".
     */
    private static String toHtml(String text) {
        return TextUtils.htmlEncode(text).replace("newline", "<br>");
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The players are released before finishing, and the key is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // Has BusinessMP3 kill its player and releases the one LoadAudio made. Any
                // exception here skips finish, but the key still reaches super.
                this.objBusinessMp3.killMediaplayer();
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.release();
                }
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
