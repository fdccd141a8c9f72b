package jaya.infotech.mynamepic;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class ViewAndDownloadImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * This activity will use for crop final image from web and put into box.
     * After creating image from the web service user can download, share or create new card
     */

    ImageView main,imgprocess;
    AdView mAdView;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 500;
    InterstitialAd mInterstitialAd;
    private int STORAGE_PERMISSION_CODE = 23;
    AdRequest adRequest;
    String sharedFileName="name ";
    String savedFileName=" name1";
    Boolean isdownload=false;
    ProgressDialog progressDialog;
    Button regenerate;
    Toolbar toolbar;
    TextView txtprocess;
    ProgressBar progressBar;
    boolean permission;
    int position;
    Button share;
    String img;
    String from;
    public static final int REQUEST_CODE = 10101;
    Button download;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_and_download_image);

        /*
        * set widgets which are declared in activity_view_and_download_image.xml file
        * */
        mAdView = (AdView) findViewById(R.id.adView);
        // After an ad is closed, the next one is requested so it can be ready the next time a
        // final image finishes loading.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        download = (Button) findViewById(R.id.btnViewAndDownloadImageDownload);
        share = (Button) findViewById(R.id.btnViewAndDownloadImageShare);
        regenerate = (Button) findViewById(R.id.btnViewAndDownloadImageRecreate);
        imgprocess=(ImageView) findViewById(R.id.ivViewAndDownloadImage);
        txtprocess=(TextView) findViewById(R.id.tvViewProcess);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        main=(ImageView)findViewById(R.id.my_image_view);
        // The dialog cannot be cancelled by the user. It is dismissed only in the image onSuccess
        // and onError callbacks or when a save completes or fails.
        progressDialog=new ProgressDialog(this);
        progressDialog.setProgress(100);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The intent must carry extras. "img" is the image URL loaded below; "position" and "from"
        // are only passed on to CreateCardActivity when recreating.
        Bundle bundle=getIntent().getExtras();
        position= bundle.getInt("position");
        img=bundle.getString("img");
        from=bundle.getString("from");
        download.setOnClickListener(this);
        share.setOnClickListener(this);
        regenerate.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgprocess.setVisibility(View.VISIBLE);
        main.setVisibility(View.VISIBLE);
        // 500 * 1024 = 512000 pixels. The square root is about 715.5, so ceil gives 716.
        int maxPixels = MAX_HEIGHT * MAX_WIDTH;
        int size=(int) Math.ceil(Math.sqrt(maxPixels));
        Log.d("valuename",getIntent().getStringExtra("img"));

            /**
             * Below code for generating final image from Web
             */

            Picasso.with(this)
                    .load(getIntent().getStringExtra("img"))
                    .resize(size,size).centerInside()
                    .into(main, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            // This cast relies on Picasso having set a BitmapDrawable on the view.
                            BitmapDrawable drawable = (BitmapDrawable) main.getDrawable();
                            Bitmap bitmap = drawable.getBitmap();

                            Log.d("height",String.valueOf(bitmap.getHeight()));
                            Log.d("width",String.valueOf(bitmap.getWidth()));
                            // Cuts 30 px from the left and right and 40 px from the top and
                            // bottom, so 716 x 500 becomes 656 x 420. The image must be wider than
                            // 60 px and taller than 80 px, or createBitmap throws.
                            bitmap= Bitmap.createBitmap(bitmap,30,40,bitmap.getWidth()-60,bitmap.getHeight()-80);
                            // The white 10 px border goes on first and the gray 3 px border
                            // outside it. 656 x 420 becomes 676 x 440, then 682 x 446. Each call
                            // recycles its input, so only the returned bitmap is kept.
                            bitmap= addBorderToBitmap(bitmap,10,Color.WHITE);
                            bitmap= addBorderToBitmap(bitmap,3,Color.LTGRAY);
                            main.setImageBitmap(bitmap);
                            progressDialog.dismiss();
                            imgprocess.setVisibility(View.GONE);
                            // The interstitial is shown only if it has already finished loading;
                            // otherwise nothing is shown this time.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }

                        }

                        @Override
                        public void onError() {
                            progressDialog.dismiss();
                        }
                    });


        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        /*
         * Checking permission for Display over other apps for Android M and above
         */
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(myIntent, MainActivity.PERM_REQUEST_CODE_DRAW_OVERLAYS);
            }
        }

    }


    /**
     * Returns true below API 23 or when already granted. Otherwise it opens the settings screen
     * and returns false, so the caller must check again later.
     */
    public boolean checkDrawOverlayPermission() {
        /* check if we already have permission to draw over other apps */
        if (Build.VERSION.SDK_INT >= 23)
            if (!Settings.canDrawOverlays(this)) {
                    /* if not construct intent to request permission */
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                    /* request permission via start activity for result */
                startActivityForResult(intent, REQUEST_CODE);
                return false;
            }
        return true;
    }


    /**
     * Returns a copy of the bitmap surrounded by a border of the given width and color.
     * The source bitmap is recycled.
     */

    protected Bitmap addBorderToBitmap(Bitmap srcBitmap, int borderWidth, int borderColor) {
        // Initialize a new Bitmap to make it bordered bitmap
        Bitmap dstBitmap = Bitmap.createBitmap(
                srcBitmap.getWidth() + borderWidth*2, // Width
                srcBitmap.getHeight() + borderWidth*2, // Height
                Bitmap.Config.ARGB_8888 // Config
        );

        /*
            Canvas
                The Canvas class holds the "draw" calls. To draw something, you need 4 basic
                components: A Bitmap to hold the pixels, a Canvas to host the draw calls (writing
                into the bitmap), a drawing primitive (e.g. Rect, Path, text, Bitmap), and a paint
                (to describes the colors and styles for the drawing).
        */
        // Initialize a new Canvas instance
        Canvas canvas = new Canvas(dstBitmap);


        // Initialize a new Paint instance to draw border
        Paint paint = new Paint();
        // A stroke is drawn centered on the rectangle edge.
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setAntiAlias(true);


        /*
            Rect
                Rect holds four integer coordinates for a rectangle. The rectangle is represented by
                the coordinates of its 4 edges (left, top, right bottom). These fields can be accessed
                directly. Use width() and height() to retrieve the rectangle's width and height.
                Note: most methods do not check to see that the coordinates are sorted correctly
                (i.e. left <= right and top <= bottom).
        */

        // Draw border on bitmap canvas
        Rect rect = new Rect(
                borderWidth/2, // Left
                borderWidth/2, // Top
                canvas.getWidth() - borderWidth/2, // Right
                canvas.getHeight() - borderWidth/2 // Bottom
        );
        canvas.drawRect(rect,paint);

        // Draw source bitmap to canvas

        canvas.drawBitmap(srcBitmap,borderWidth, borderWidth,null);

        // srcBitmap must not be used by the caller after this call.
        srcBitmap.recycle();

        return dstBitmap;
    }

    /**
     * Called once at creation and again after each ad is closed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * handles the download, share and recreate buttons
     */


    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btnViewAndDownloadImageDownload:
                // A successful save sets savedFileName and isdownload, and the break skips the
                // permission request below.
                if(isReadStorageAllowed()){
                    permission=true;
                    // Only the first successful save writes a file. Later clicks keep the earlier name
                    // in savedFileName, since download() would return "downloaded".
                    if(!isdownload)
                        savedFileName = download();
                    Log.d("filetag",savedFileName);
                    if(isdownload)
                        Toast.makeText(this, "Image Downloaded Successfully", Toast.LENGTH_SHORT).show();
                    break;
                }
                else{
                    //Now we will request permission, If the permission is not granted
                    //while downloading the image the first time ask for permission
                    requestStoragePermission();
                }
                // Reached only when permission is not currently granted. The field keeps a grant
                // seen on an earlier click in this activity.
                if(permission){
                    if(!isdownload)
                        savedFileName=download();
                    Log.d("filetag",savedFileName);
                    if(isdownload)
                        Toast.makeText(this, "Image Downloaded Successfully", Toast.LENGTH_SHORT).show();
                    break;
                }
                else{
                    //Now we will request permission, If the permission is not granted
                    //while downloading the image the first time ask for permission
                    requestStoragePermission();
                }
                break;
            case R.id.btnViewAndDownloadImageShare:
                File rootPath = Environment.getExternalStorageDirectory();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                // Sharing reuses the file already saved here; otherwise it saves one first, and
                // shares nothing if that save fails. The shared path is built from the folder and
                // that name.
                if(isdownload) {
                    sharedFileName=savedFileName;
                }
                else{
                    sharedFileName=savedFileName=download();
                    if(!isdownload)
                        break;
                }
                Log.d("filetag",savedFileName);
                sharingIntent.putExtra(
                        Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(rootPath.getAbsolutePath() + "/MyNamePic/" + sharedFileName))
                );

                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
            case R.id.btnViewAndDownloadImageRecreate:
                Intent intent=new Intent(ViewAndDownloadImageActivity.this, CreateCardActivity.class);
                intent.putExtra("from",from);
                Log.d("displayfrom",from);
                intent.putExtra("img",img);
                intent.putExtra("position",position);
                // Finishing first removes this screen from the back stack, so going back from
                // CreateCardActivity does not return here.
                finish();
                startActivity(intent);
                break;
        }

    }

    /**
     * saves the shown image into the MyNamePic folder and returns its file name,
     * or "downloaded" if it was already saved or saving failed
     */
    private String download(){
        try
        {
            String fileName;
            if(!isdownload) {
                isdownload=true;
                progressDialog.setMessage("Image Downloading..");
                progressDialog.show();
                BitmapDrawable btmpDr=(BitmapDrawable)main.getDrawable();
                Bitmap bmp=btmpDr.getBitmap();
                Random rand = new Random();
                File sdCardDirectory;
                // The folder is created on first use. Both branches point at the same MyNamePic
                // directory.
                File fl = new File(Environment.getExternalStorageDirectory() +"/MyNamePic");
                if(!fl.isDirectory()){
                    sdCardDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "MyNamePic");
                    sdCardDirectory.mkdirs();
                    Log.d("mysample","done");
                }
                else{
                    sdCardDirectory = new File(Environment.getExternalStorageDirectory() +"/MyNamePic");
                    Log.d("mysample","not");
                }
                // The random number (0 to 999) and the millis are joined with no separator. For
                // example, 42 and 1000 give "image_421000.jpg".
                fileName = "image_" + rand.nextInt(1000)+System.currentTimeMillis() + ".jpg";
                File image = new File(sdCardDirectory,fileName);
                FileOutputStream out = new FileOutputStream(image);
                // JPEG has no alpha channel, so the image is written without transparency at
                // quality 100.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                Log.d("working","done");
                out.flush();
                out.close();
                Log.d("mysample","complete");


                // Asks the media scanner to index the new file so gallery apps can list it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory() +"/MyNamePic/"+fileName))));
                progressDialog.dismiss();
            }
            else
                fileName="downloaded";
            return fileName;
        }

        catch (Exception e) {
            e.printStackTrace();
            isdownload=false;
            progressDialog.dismiss();
            Toast.makeText(ViewAndDownloadImageActivity.this, "Image could not be saved : Please ensure you have SD card installed properly", Toast.LENGTH_LONG).show();
        }
        return "downloaded";
    }


    //We are calling this method to check the permission status
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission(){

        // The rationale check has no effect here. The permission request below runs either way.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_EXTERNAL_STORAGE)){
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},STORAGE_PERMISSION_CODE);
    }


    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //Checking the request code of our request
        if(requestCode == STORAGE_PERMISSION_CODE){

            //If permission is granted
            if(grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

            }else{
                //If the user has denied particular permission or all permission then this will execute

            }
        }
        // Matches the request code used for the overlay settings screen in onCreate.
        if (requestCode == MainActivity.PERM_REQUEST_CODE_DRAW_OVERLAYS) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
// ADD UI FOR USER TO KNOW THAT UI for SYSTEM_ALERT_WINDOW permission was not granted earlier...
                }
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.action_rate_us:

                Intent intent1 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + this.getPackageName()));
                // NO_HISTORY keeps the store page off the back stack. NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a separate task.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // If no app handles market: links, the web store page opens instead.
                try {
                    startActivity(intent1);
                    return false;
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
                }
                break;
            case R.id.action_share:
                String shareBody = "https://play.google.com/store/apps/details?id=" + this.getPackageName();

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareSubject = "My Name Art (Open it in Google Play Store to Download the Application)";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
            case R.id.action_like_us_on_fb:
                try {
                    // getPackageInfo throws when the Facebook app is not installed, which falls
                    // back to opening the page in a browser.
                    this.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/YOUR_PAGE_ID"));
                    startActivity(intent);
                    return false;
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/examplepage/YOUR_PAGE_ID")));
                }
                break;
            case R.id.action_search:
                Log.d("menutag", "clcik");
                Intent in = new Intent(this, Search.class);
                startActivity(in);
                break;
            case R.id.action_request_greting:
                Intent i = new Intent(this, RequestGreetingActivity.class);
                startActivity(i);
                break;
        }

        // Returning true marks the selection as handled for every item that reaches here.
        return true;
    }
}
