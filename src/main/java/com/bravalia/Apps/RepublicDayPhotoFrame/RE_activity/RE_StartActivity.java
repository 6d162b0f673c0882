/*
 * Runs the app's home screen: it builds a full-screen layout, wires buttons that open the other
 * screens, asks for media and camera permissions, and loads a horizontal category list from the
 * server through CategoryTask into categoryList and subCategoryList. Most navigation buttons wait
 * for AdManager.showInterstitial to call back before starting the next screen. An in-app update
 * check runs at most once per calendar day, using updateManager and updateListener, which stay
 * null on other launches. A picked image goes through the cropper in onActivityResult and ends by
 * starting RE_MainActivity with the cropped URI.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bravalia.Apps.RepublicDayPhotoFrame.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AdConfig;
import unnamed.AdContentLoader;
import unnamed.AdManager;
import unnamed.ApiClient;
import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.CategoryAdapter;
import unnamed.CategoryCallback;
import unnamed.CategoryItem;
import unnamed.CategoryTask;

public class RE_StartActivity extends BaseActivity {

    /**
     * Static, so the value outlives this screen: set to 1 before RE_FrameShowActivity opens and to
     * 2 before RE_AllCategoryActivity opens from either the all-category or the festival button.
     */
    public static int pendingCategory;

    public ImageView releaseButton;
    /**
     * First back press only sets this and shows a toast; the next press, while it is true, lets
     * the activity finish.
     */
    public boolean backPressedOnce = false;
    public ImageView myCreationButton;
    public ApiClient connectionHelper;
    public CircularProgressBar loadingBar;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Emptied in the CategoryTask onStart callback and filled in onResult, so it holds only the
     * latest successful load.
     */
    public ArrayList<CategoryItem> categoryList;
    public ArrayList<CategoryItem> subCategoryList;
    public CategoryAdapter categoryAdapter;
    public ImageView allCategoryButton;
    public ImageView photoFrameButton;
    public RelativeLayout rootLayout;
    /**
     * Holds a picked image URI when the cropper reports that reading it needs storage permission;
     * cropping is then not started for it here.
     */
    public Uri croppedUri;
    public ImageView festivalButton;
    public ImageView settingButton;
    public ImageView shareButton;

    /**
     * Both retry counters are reset to 0 first, so each call starts a fresh load.
     * AdManager.nativePlatform is a string code: "1" calls loadFbNative, "2" and "3" load with the
     * matching unit id from AdConfig, and "4" marks a native ad as pending and shows it. Any other
     * non-null code loads nothing but still colours the container. With ads disabled the container
     * is hidden, and every exception is logged and swallowed.
     */
    public static void loadNativeAd(Activity context) {
        try {
            AdManager.admobNativeRetries = 0;
            AdManager.admanagerNativeRetries = 0;

            if (AdConfig.getAdsEnabled() == 1) {
                Log.e("#5native_platform", String.valueOf(AdManager.nativePlatform));
                if (AdManager.nativePlatform != null) {
                    if (AdManager.nativePlatform.equals("1")) {
                        Log.e("#5nativeAdmob_cnt",String.valueOf(AdManager.admobNativeRetries));
                        AdManager.loadFbNative(context);
                    } else if (AdManager.nativePlatform.equals("2")) {
                        AdManager.loadAdmobNative(context, AdConfig.getAdmobNativeId());
                    } else if (AdManager.nativePlatform.equals("3")) {
                        AdManager.loadAdmanagerNative(context, AdConfig.getAdmanagerNativeId());
                    } else if (AdManager.nativePlatform.equals("4")) {
                        AdManager.nativeAdPending = true;
                        AdManager.showNativeAd(context);
                    }
                    // Color.parseColor throws on a malformed colour string, which lands in the
                    // catch below.
                    context.findViewById(R.id.rlay_native).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
                }
            } else {
                context.findViewById(R.id.rlay_native).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.e("#catch_ad10", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns the field itself, so the CategoryTask callback clears and fills the live list
     * through it.
     */
    public static ArrayList getCategoryList(RE_StartActivity activity) {
        return activity.categoryList;
    }

    public static ArrayList getSubCategoryList(RE_StartActivity activity) {
        return activity.subCategoryList;
    }
    /**
     * False when there is no active network at all; a network still connecting counts as
     * connected. openPlayStore uses this check.
     */
    public static boolean isNetworkConnected(Activity context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
    /**
     * Success callback of checkForUpdates. An update that is available and allowed as IMMEDIATE
     * starts the blocking flow; failing that, an update already downloaded gets the install
     * snackbar; in every other case nothing happens.
     */
    private void handleUpdateInfo(AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            startUpdateFlow(info);
        } else if (info.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateReadySnackbar();
        }
    }

    /**
     * Registered in onCreate on the daily path. DOWNLOADED shows the install snackbar, INSTALLED
     * unregisters this listener, and every other status shows a long toast with the raw numeric
     * status.
     */
    private void onInstallStateChanged(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateReadySnackbar();
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            unregisterUpdateListener();
        } else {
            Toast.makeText(
                    getApplicationContext(),
                    "InstallStateUpdatedListener: state: " + state.installStatus(),
                    Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Snackbar action; completeUpdate asks Play Core to install the downloaded update. The null
     * check covers launches where no manager was created.
     */
    private void onUpdateSnackbarAction(View view) {
        if (updateManager != null) {
            updateManager.completeUpdate();
        }
    }
    /**
     * Null unless onCreate ran the daily check or onActivityResult created it for a retry.
     */
    public AppUpdateManager updateManager;
    /**
     * Assigned only on the daily path of onCreate.
     */
    public InstallStateUpdatedListener updateListener;

    /**
     * Called from onStop and when the install finishes, so the manager stops calling back into
     * this activity.
     */
    public final void unregisterUpdateListener() {
        if (updateManager != null) {
            updateManager.unregisterListener(updateListener);
        }
    }

    /**
     * The permission set depends on the API level and matches what hasStoragePermissions checks:
     * READ_MEDIA_IMAGES, CAMERA and POST_NOTIFICATIONS on 33 and up, external storage write/read
     * plus CAMERA below. Request code 1 is the one onRequestPermissionsResult answers.
     */
    public final void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.CAMERA,
                    Manifest.permission.POST_NOTIFICATIONS
            }, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            }, 1);
        }
    }
    /**
     * Opens the cropper with guidelines and multi-touch; its result returns to onActivityResult
     * under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public final void startCrop(Uri uri) {
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    /**
     * Request code 123 is what onActivityResult checks to retry the update. If the intent cannot
     * be sent, the trace is printed and the flow is dropped.
     */
    public final void startUpdateFlow(AppUpdateInfo info) {
        try {
            updateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this, 123);
        } catch (IntentSender.SendIntentException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, since every view comes from findViewById. The frame,
     * all-category and creations buttons start their screen only inside the interstitial's
     * onComplete, so navigation waits for the ad callback.
     */
    public final void setupClickListeners() {
        allCategoryButton = findViewById(R.id.all_cat);
        photoFrameButton = findViewById(R.id.photo_frame);

        photoFrameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showInterstitial(RE_StartActivity.this, new AdManager.AdCompleteCallback() {
                    @Override
                    public void onComplete() {
                        // Set before startActivity so the frame screen can read it when it starts.
                        pendingCategory = 1;
                        Intent intent = new Intent(RE_StartActivity.this, RE_FrameShowActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

        allCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showInterstitial(RE_StartActivity.this, new AdManager.AdCompleteCallback() {
                    @Override
                    public void onComplete() {
                        pendingCategory=2;
                        Intent intent = new Intent(RE_StartActivity.this, RE_AllCategoryActivity.class);
                        // The id goes as a string; the festival button opens the same screen with
                        // "3".
                        intent.putExtra("catid", "2");
                        startActivity(intent);
                    }
                });
            }
        });

        myCreationButton = findViewById(R.id.mycreation);
        myCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showInterstitial(RE_StartActivity.this, new AdManager.AdCompleteCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(RE_StartActivity.this, MyWorkActivity.class));
                    }
                });
            }
        });
        // The rate button skips the interstitial and goes straight to openPlayStore.
        findViewById(R.id.rate_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore(RE_StartActivity.this);
            }
        });

    }

    /**
     * Three independent checks on the request code: image pick, crop result and update flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When isReadExternalStoragePermissionsRequired reports true, the URI is only kept in
        // croppedUri and cropping does not start. Otherwise cropping starts at once.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            // Resolves the result to a gallery or camera URI, whichever the chooser returned.
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                croppedUri = imageUri;
            } else {
                startCrop(imageUri);
            }
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Read before the result code is checked; on cancel neither branch below runs and
            // nothing is shown.
            CropImageView.CropResult cropResult = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // The URI travels as a string extra named "imageUri", so the receiver has to parse
                // it back into a Uri.
                Intent intent = new Intent(getApplicationContext(), RE_MainActivity.class);
                intent.putExtra("imageUri", cropResult.getUri().toString());
                startActivity(intent);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + cropResult.getError(), Toast.LENGTH_SHORT).show();
            }
        }

        // The update flow ended with neither success nor cancellation, so try again
        if (requestCode == 123 && resultCode != RESULT_CANCELED && resultCode != RESULT_OK) {
            // A screen recreated on a day whose check already ran has no manager yet.
            if (updateManager == null) updateManager = AppUpdateManagerFactory.create(getApplicationContext());
            checkForUpdates();
        }
    }
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }

        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        backPressedOnce = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting one after content
        // has been set makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Everything below that calls findViewById depends on this layout being set first.
        setContentView(R.layout.re_activity_start);

        setupClickListeners();

        requestPermissionsIfNeeded();
        // Android takes one request at a time: while the storage request is out, the camera
        // request follows its answer.
        if (hasStoragePermissions()) checkCameraPermissions();
        // Called for its side effect of creating the analytics instance; the returned object is
        // not stored.
        FirebaseAnalytics.getInstance(this);


        Calendar cal = Calendar.getInstance();
        // The formatted string changes once per calendar day, so matching the stored value means
        // today's check has already run. Month names follow the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        String date = sdf.format(cal.getTime());

        SharedPreferences prefs = getSharedPreferences("Update", MODE_PRIVATE);
        // The default text never matches a formatted date, so the first launch after install
        // always runs the check.
        String restoredText = prefs.getString("date", "No name defined");
        // Logs at ASSERT priority with the stored string as the tag and today's date as the
        // message.
        Log.println(Log.ASSERT, restoredText, date);

        // Check for an app update at most once per day
        if (!(restoredText.equals(date))) {
            // The date is saved before the check runs, so a check that fails is not repeated the
            // same day.
            SharedPreferences.Editor editor = getSharedPreferences("Update", MODE_PRIVATE).edit();
            editor.putString("date", date);
            editor.apply();

            updateManager = AppUpdateManagerFactory.create(getApplicationContext());
            // Registered before checkForUpdates so install progress from the flow it may start
            // reaches onInstallStateChanged.
            updateListener = this::onInstallStateChanged;
            updateManager.registerListener(updateListener);
            checkForUpdates();
        }


        ImageView iv_qureka = findViewById(R.id.iv_qureka);

        // With the flag set to 1, the bottom image is shown and opens its content on tap;
        // otherwise it is hidden and the ad platforms and native ad load instead, so the native ad
        // never loads while the flag is 1.
        if (AdConfig.getQurekaEnabled() == 1){
            iv_qureka.setVisibility(View.VISIBLE);
            AdContentLoader.loadBottomQureka(this,iv_qureka);
            iv_qureka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdContentLoader.openQureka(RE_StartActivity.this);                }
            });
        }else{
            iv_qureka.setVisibility(View.GONE);

            AdManager.loadPlatforms(this);
            loadNativeAd(this);
        }


        // Must exist before loadCategories, which calls isNetworkAvailable and buildRequest on it.
        connectionHelper = new ApiClient(this);
        connectionHelper.setupWindow(getWindow());

        // Created before loadCategories because the task's onStart clears these lists.
        categoryList = new ArrayList<>();
        subCategoryList = new ArrayList<>();

        rootLayout = findViewById(R.id.rel1);
        releaseButton = findViewById(R.id.relese_btn);
        releaseButton.setOnClickListener(v -> startActivity(new Intent(RE_StartActivity.this, NewRelActivity.class)));
        settingButton = findViewById(R.id.setting_img);
        shareButton = findViewById(R.id.share_img);
        festivalButton = findViewById(R.id.festival_btn);
        loadingBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recyclerview);

        recyclerView.setHasFixedSize(true);
        // Horizontal and not reversed, so categories scroll left to right.
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The method string is passed unchanged into buildRequest and logged.
        loadCategories("get_subcat_list__4");

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showInterstitial(RE_StartActivity.this, new AdManager.AdCompleteCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(RE_StartActivity.this, RE_SettingActivity.class));
                    }
                });

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setAction(Intent.ACTION_SEND);
                // The link is built from this app's package name, so it points at the running
                // app's store listing.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out " + RE_StartActivity.this.getResources().getString(R.string.app_name) + " app at: https://play.google.com/store/apps/details?id=" + RE_StartActivity.this.getPackageName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share App"));
            }
        });

        // Unlike the all-category button, this one opens the screen with no interstitial and with
        // catid "3".
        festivalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pendingCategory=2;
                Intent intent = new Intent(RE_StartActivity.this, RE_AllCategoryActivity.class);
                intent.putExtra("catid", "3");
                startActivity(intent);
            }
        });

        LinearLayout lay_game = findViewById(R.id.lay_game);
        ImageView pl1 = findViewById(R.id.pl1);
        ImageView pl2 = findViewById(R.id.pl2);


        // Only the layout's visibility depends on the game flag; pl1 and pl2 get listeners either
        // way.
        if (AdConfig.getGameStatus() == 1){
            lay_game.setVisibility(View.VISIBLE);
        }else{
            lay_game.setVisibility(View.GONE);
        }

        pl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdContentLoader.openQureka(RE_StartActivity.this);
            }
        });
        pl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdContentLoader.openTopQureka(RE_StartActivity.this);
            }
        });

    }

    /**
     * Destroys any banner and native ads held in AdManager's static fields before the activity
     * goes away; each may be null when that ad never loaded.
     */
    @Override
    public void onDestroy() {

        if (AdManager.admobBannerView != null) {
            AdManager.admobBannerView.destroy();
        }

        if (AdManager.admanagerBannerView != null) {
            AdManager.admanagerBannerView.destroy();
        }

        if (AdManager.admanagerNativeAd != null) {
            AdManager.admanagerNativeAd.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts as a flag: -1 means denied, 0 means granted.
        int i = 0;
        if (requestCode == 88888 && grantResults.length > 0) {
            int cameraPermission = grantResults[0];
        }
        // Request code 1 matches requestStoragePermissions. Both of the first two results must be
        // granted for the "granted" toast.
        if (requestCode == 1) {
            // Only the first two results are checked. On API 33, granting media images and camera
            // but denying notifications still counts as granted; below 33 the first two are
            // storage write and read. An empty result array counts as denied.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                i = -1;
            }
            if (i != -1) {
                Toast.makeText(this, "Permission Granted.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permission Denied.", Toast.LENGTH_SHORT).show();
            }
            // Runs after either answer, so the camera and audio request with code 88888 can
            // follow.
            checkCameraPermissions();
        }
    }

    /**
     * Registration happens only in onCreate, so once this screen has stopped, later install state
     * changes no longer reach onInstallStateChanged on this instance.
     */
    @Override
    public void onStop() {
        super.onStop();
        unregisterUpdateListener();
    }

    /**
     * Asks only above API 21 and only when at least one permission in the version-specific set is
     * missing.
     */
    public final void requestPermissionsIfNeeded() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !hasStoragePermissions()) {
            requestStoragePermissions();
        }
    }

    /**
     * True only when all three permissions for this API level are granted; any single denial gives
     * false.
     */
    public final boolean hasStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int mediaImages = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int notifications = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);
            return mediaImages == PackageManager.PERMISSION_GRANTED && camera == PackageManager.PERMISSION_GRANTED && notifications == PackageManager.PERMISSION_GRANTED;
        } else {
            int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int cam = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            return write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED && cam == PackageManager.PERMISSION_GRANTED;
        }
    }


    /**
     * Below API 23 permissions are granted at install, so it returns true at once. Otherwise it
     * returns true when camera, audio recording and storage write are all granted, and if not it
     * requests them under 88888 and returns false. Its set differs from hasStoragePermissions by
     * including RECORD_AUDIO.
     */
    public final boolean checkCameraPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"}, 88888);
        return false;
    }

    public final void checkForUpdates() {
        // Needs a non-null updateManager; only a success listener is attached, so a failed lookup
        // leads to no call.
        updateManager.getAppUpdateInfo().addOnSuccessListener(this::handleUpdateInfo);
    }

    /**
     * When offline, nothing runs: no task, no message, and the progress bar stays as it is.
     * Online, buildRequest gets the method name and the stored token, and CategoryTask reports
     * through onStart and then onResult. Result "1" with category_arts other than "-1" fills both
     * lists and shows them; "-1" opens the unauthorised-access dialog; any other result still sets
     * an adapter on catList and shows the server error.
     */
    public final void loadCategories(String catMethod) {
        boolean connected = connectionHelper.isNetworkAvailable();
        if (connected) {
            Log.e("#methodCat", catMethod);
            new CategoryTask(new CategoryCallback() {

                @Override
                public void onStart() {
                    getCategoryList(RE_StartActivity.this).clear();
                    getSubCategoryList(RE_StartActivity.this).clear();
                }

                @Override
                public void onResult(String result, String category_arts, String message, ArrayList<CategoryItem> catList, ArrayList<CategoryItem> subCatList) {
                    // The callback can arrive after the activity has gone, so it checks for a
                    // context before touching views.
                    if (RE_StartActivity.this.getApplicationContext() != null) {
                        if (result.equals("1")) {
                            if (!category_arts.equals("-1")) {
                                RE_StartActivity.getCategoryList(RE_StartActivity.this).addAll(catList);
                                RE_StartActivity.getSubCategoryList(RE_StartActivity.this).addAll(subCatList);

                                loadingBar.setVisibility(View.INVISIBLE);

                                // The adapter gets the callback's catList, not the field; after
                                // addAll both hold the same items in separate lists.
                                categoryAdapter = new CategoryAdapter(RE_StartActivity.this, catList);
                                recyclerView.setAdapter(categoryAdapter);
                            } else {
                                connectionHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            categoryAdapter = new CategoryAdapter(RE_StartActivity.this, catList);
                            recyclerView.setAdapter(categoryAdapter);
                            connectionHelper.showErrorMessage(getString(R.string.err_server));
                        }
                    }
                }
            }, connectionHelper.buildRequest(catMethod, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", AppPrefs.instance.getToken(), "", null)).execute(new String[0]);
        }
    }

    /**
     * The snackbar stays until its Install action is tapped, which calls onUpdateSnackbarAction to
     * finish the update.
     */
    public final void showUpdateReadySnackbar() {
        Snackbar.make(
                        findViewById(android.R.id.content).getRootView(),
                        "New app is ready!",
                        Snackbar.LENGTH_INDEFINITE)
                .setAction("Install", view -> onUpdateSnackbarAction(view))
                .setActionTextColor(getResources().getColor(R.color.black))
                .show();
    }

    @SuppressLint({"WrongConstant"})
    public void openPlayStore(Activity context) {
        if (isNetworkConnected(this)) {
            String app_url = context.getPackageName();
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_url));
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                context.startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
            }
        } else {
            Toast.makeText(context, "No Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

}
