/*
 * Lists the lessons of one part. The chosen part arrives as a serialized extra, an AsyncTask
 * downloads that part's XML feed and turns its item elements into EntityMyMp3 objects, and tapping
 * a row opens the player with that lesson and the full list. The task shows a progress dialog on
 * the UI thread, stores the parsed NodeList in the nodeList field from the worker thread, and
 * builds entries from it in onPostExecute back on the UI thread. Which tags are read for each item
 * depends on Global.SELECTTED_PART.
 */
package com.dallavan.n4listenpractice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallavan.n4listenpractice.adapter.MyMp3Adapter;
import com.dallavan.n4listenpractice.business.BusinessNetWork;
import com.dallavan.n4listenpractice.business.ConnectionDetector;
import com.dallavan.n4listenpractice.entity.EntityMyMp3;
import com.dallavan.n4listenpractice.entity.EntityPartLesson;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ListLessonActivity extends Activity {
    /**
     * Filled only by loadListMp3. It backs both the adapter and the position lookup on item click,
     * so list positions and indexes here match.
     */
    ArrayList<EntityMyMp3> arrListMp3 = new ArrayList<>();
    ConnectionDetector cnInternet;
    ImageButton btnRate, btnShare;
    ListView listMp3;
    /**
     * Written by the background parse and read in onPostExecute. It stays null when there was no
     * connection or the parse failed.
     */
    NodeList nodeList;
    MyDialog objMyDialog;
    EntityMyMp3 objSelectedMp3;
    ProgressDialog pgrDialog;
    EntityPartLesson selectedPartLesson = null;
    TextView txtListTitle;

    public class BusinessXML extends AsyncTask<String, Void, Void> {
        Context _context;

        public BusinessXML(Context context) {
            this._context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            showProgressbar();
        }

        protected Void doInBackground(String... params) {
            // Reads selectedPartLesson, so init must have run before execute is called.
            getNodeListOfXml(ListLessonActivity.this.selectedPartLesson.getPartUrl());
            return null;
        }

        protected void onPostExecute(Void result) {
            loadListMp3();
        }

        /**
         * Runs on the worker thread. The progress dialog is dismissed on each path through it:
         * success, no connection and exception.
         */
        public void getNodeListOfXml(String strUrl) {
            try {
                // With no connection nothing is parsed and nodeList stays null. The progress dialog
                // is closed and the no-connection alert is shown instead.
                if (new BusinessNetWork(this._context).isConnected()) {
                    URL url = new URL(strUrl);
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    // Keep external entities out of the downloaded XML
                    dbFactory.setExpandEntityReferences(false);
                    try {
                        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (Exception e) {
                    }
                    Document document;
                    // try-with-resources closes the network stream once parsing finishes or
                    // throws.
                    try (InputStream feed = url.openStream()) {
                        document = dbFactory.newDocumentBuilder().parse(new InputSource(feed));
                    }
                    // normalize merges adjacent text nodes, so getContentNode can take a tag's
                    // first child as its whole text.
                    document.getDocumentElement().normalize();
                    // Matches item elements at any depth in document order, and that order becomes
                    // the order of the list.
                    ListLessonActivity.this.nodeList = document.getElementsByTagName("item");
                    ListLessonActivity.this.pgrDialog.dismiss();
                    return;
                }
                ListLessonActivity.this.pgrDialog.dismiss();
                ListLessonActivity.this.objMyDialog.alertNoInternetConnection();
            } catch (Exception e) {
                // The feed could not be downloaded or parsed: close the progress dialog and say so.
                ListLessonActivity.this.pgrDialog.dismiss();
                ListLessonActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(ListLessonActivity.this, "Cannot load the lessons", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        private void showProgressbar() {
            ListLessonActivity.this.pgrDialog = new ProgressDialog(this._context);
            ListLessonActivity.this.pgrDialog.setTitle("Connecting... ");
            ListLessonActivity.this.pgrDialog.setMessage("Loading...");
            ListLessonActivity.this.pgrDialog.setIndeterminate(false);
            ListLessonActivity.this.pgrDialog.show();
        }

        private void loadListMp3() {
            try {
                // Any exception while building an entry, such as a missing required tag or a null
                // nodeList, ends the loop in the outer catch. Entries added so far stay in
                // arrListMp3, but the adapter is not set.
                for (int i = 0; i < ListLessonActivity.this.nodeList.getLength(); i++) {
                    Node node = ListLessonActivity.this.nodeList.item(i);
                    // Text and comment nodes between items are skipped.
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        String strExplain = "";
                        Element element = (Element) node;
                        // "explain" is optional
                        try {
                            strExplain = getContentNode("explain", element);
                        } catch (Exception e) {
                        }
                        // Every field except explain is required here. A missing id, mp3link,
                        // title, answer, content or anscontent tag throws and ends the loop.
                        EntityMyMp3 objEntMp3 = new EntityMyMp3(getContentNode("id", element), getContentNode("mp3link", element), getContentNode("title", element), getContentNode("answer", element), getContentNode("content", element), strExplain, getContentNode("anscontent", element));
                        ArrayList<String> listAnswerContent = getAnswerContent(element);
                        // Only parts 1 to 3 carry a picture, so imagelink is read just for them
                        // and left unset otherwise.
                        if (Global.SELECTTED_PART == 1 || Global.SELECTTED_PART == 2 || Global.SELECTTED_PART == 3) {
                            objEntMp3.setImageLink(getContentNode("imagelink", element));
                        }
                        objEntMp3.setListAnswer(listAnswerContent);
                        ListLessonActivity.this.arrListMp3.add(objEntMp3);
                    }
                }
                ListLessonActivity.this.listMp3.setAdapter(new MyMp3Adapter(ListLessonActivity.this, R.layout.mp3_item_layout, ListLessonActivity.this.arrListMp3));
            } catch (Exception e2) {
            }
        }

        /**
         * Returns the text of the first descendant with the given tag, e.g. <title>Q1</title>
         * gives Q1. A missing tag, or a tag with no child node, dereferences null and throws.
         */
        private String getContentNode(String key, Element elm) {
            return elm.getElementsByTagName(key).item(0).getChildNodes().item(0).getNodeValue();
        }

        /**
         * Parts 1, 2, 3 and 5 read anscontent1 to anscontent4 in that order, giving four texts,
         * and any other part gets null. A missing one of those tags throws through getContentNode.
         */
        private ArrayList<String> getAnswerContent(Element element) {
            ArrayList<String> listAnswerContent = new ArrayList<>();
            if (Global.SELECTTED_PART == 1 || Global.SELECTTED_PART == 2 || Global.SELECTTED_PART == 3 || Global.SELECTTED_PART == 5) {
                for (int i = 0; i < 4; i++) {
                    listAnswerContent.add(getContentNode("anscontent" + (i + 1), element));
                }
            } else {
                listAnswerContent = null;
            }
            return listAnswerContent;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_lesson_activity_layout);
        // init comes first because the task reads selectedPartLesson and may use objMyDialog.
        init();
        new BusinessXML(this).execute();
        this.listMp3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions map directly into arrListMp3 because the adapter was built from that
                // same list.
                ListLessonActivity.this.objSelectedMp3 = ListLessonActivity.this.arrListMp3.get(position);
                ListLessonActivity.this.doPlayMp3Activity();
            }
        });
        this.btnRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ListLessonActivity.this.objMyDialog.showRateDialog();
            }
        });
        this.btnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ListLessonActivity.this.objMyDialog.shareVia();
            }
        });
    }

    public void init() {
        getSelectedPartLesson();
        this.listMp3 = (ListView) findViewById(R.id.listMP3);
        this.txtListTitle = (TextView) findViewById(R.id.txtTitlePart);
        this.txtListTitle.setText(this.selectedPartLesson.getTitle());
        this.btnRate = (ImageButton) findViewById(R.id.btnRate);
        this.btnShare = (ImageButton) findViewById(R.id.btnShare);
        this.objMyDialog = new MyDialog(this);
    }

    private void doPlayMp3Activity() {
        Intent intent = new Intent(this, MP3PlayActivity.class);
        Bundle bunder = new Bundle();
        // The chosen lesson travels inside a Bundle and the whole list as a direct extra.
        // MP3PlayActivity reads both under the same keys.
        bunder.putSerializable("SelectedMp3", this.objSelectedMp3);
        intent.putExtra("SelectedMp3", bunder);
        intent.putExtra("ListMp3", this.arrListMp3);
        startActivity(intent);
    }

    private void getSelectedPartLesson() {
        // Expects the starting intent to carry a Bundle extra named SelectedPartLesson that holds
        // the part under the same key. Without it this throws during onCreate.
        this.selectedPartLesson = (EntityPartLesson) getIntent().getBundleExtra("SelectedPartLesson").getSerializable("SelectedPartLesson");
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
