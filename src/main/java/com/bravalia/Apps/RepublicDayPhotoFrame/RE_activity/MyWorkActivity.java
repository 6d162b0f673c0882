/*
 * Lists every file in the app-named folder under the public Pictures directory and shows them as a
 * two-column grid, where each cell can be opened, deleted or shared. Opening a cell stores its
 * path and decoded bitmap in the static ShareData fields and starts RE_ShareImageActivity from the
 * callback passed to AdManager.showInterstitial. The ImageAdapter works on the same list object as
 * the activity, so a deletion updates both at once. Ad views that AdManager holds in static fields
 * are paused, resumed and destroyed along with this activity's lifecycle.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.Apps.RepublicDayPhotoFrame.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdContentLoader;
import unnamed.AdManager;
import unnamed.BaseActivity;
import unnamed.ShareData;

public class MyWorkActivity extends BaseActivity {
    /**
     * Static, so it outlives this activity; set to 1 each time a grid image is opened.
     */
    public static int pickedFlag = 0;
    public ImageAdapter adapter;
    public ImageView backView;
    public String albumName;
    public File albumDir;
    public File[] imageFiles;
    /**
     * Read by scanAlbumFile and replaced with the URI that the media scanner reports once a scan
     * completes.
     */
    public Uri scannedUri;
    public RecyclerView recyclerView;
    public List<String> imagePaths;

    // Loads the banner from the platform selected by the ad configuration
    public static void loadBannerAd(Activity activity, String refresh_sec) {
        try {
            // Only the value 1 enables ads; any other value hides the whole rlay_ad container
            // instead.
            if(AdConfig.getAdsEnabled()==1) {
                // Both retry counters go back to zero before a new banner request, so that request
                // starts with a fresh count in AdManager.
                AdManager.admobBannerRetries = 0;
                AdManager.admanagerBannerRetries = 0;
                // A null platform loads nothing, but the container below still gets its background
                // colour.
                if(AdManager.bannerPlatform!=null) {
                    if (AdManager.bannerPlatform.equals("1")) {
                        AdManager.loadFbBanner(activity, refresh_sec);
                    } else if (AdManager.bannerPlatform.equals("2")) {
                        AdManager.loadAdmobBanner(activity, AdConfig.getAdmobBannerId(), refresh_sec);
                    } else if (AdManager.bannerPlatform.equals("3")) {
                        AdManager.loadAdmanagerBanner(activity, AdConfig.getAdmanagerBannerId(), refresh_sec);
                    } else if (AdManager.bannerPlatform.equals("4")) {
                        // Code "4" starts no network load; it sets the pending flag and asks
                        // AdManager to show its pending banner.
                        AdManager.bannerRefreshPending = true;
                        AdManager.showPendingBanner(activity);
                    }
                    // Color.parseColor throws IllegalArgumentException on a malformed colour
                    // string, which the catch below logs.
                    activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
                }
                activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
            }else {
                activity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            }
        }catch (Exception e){
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_activity_my_creation);

        backView = findViewById(R.id.btnBackMyCreation);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button starts RE_StartActivity fresh and finishes this
                // screen, while the system back key only runs super.onBackPressed.
                startActivity(new Intent(getApplicationContext(), RE_StartActivity.class));
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView_MyAlbum);
        imagePaths = new ArrayList<>();
        albumName = getString(R.string.app_name);
        // Builds the path as <public Pictures>/<app_name>, the folder this screen reads from.
        albumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "/"+ getResources().getString(R.string.app_name));

        imagePaths.clear();
        if (albumDir.exists() && albumDir.isDirectory()) {
            // listFiles returns every entry in the folder with no filter on file type, so each
            // entry becomes a grid cell.
            imageFiles = albumDir.listFiles();
            for (int i = 0; i < imageFiles.length; i++) {
                imagePaths.add(imageFiles[i].getAbsolutePath());
            }
            // With an empty folder the ad container is hidden and no adapter is attached, so the
            // grid stays blank.
            if (imageFiles.length == 0) {
                findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rlay_ad).setVisibility(View.VISIBLE);
                // Ad content is set up only when isQurekaAvailable is true. If the bottom slot is
                // enabled, its image is shown; otherwise the platforms are loaded and a banner is
                // requested with "100".
                if (AdContentLoader.isQurekaAvailable(MyWorkActivity.this)) {
                    ImageView iv_qureka = findViewById(R.id.iv_qureka);
                    if (AdConfig.getQurekaEnabled()==1) {
                        iv_qureka.setVisibility(View.VISIBLE);
                        AdContentLoader.loadBottomQureka(MyWorkActivity.this, iv_qureka);
                        iv_qureka.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AdContentLoader.openQureka(MyWorkActivity.this);
                            }
                        });
                    }
                    else{
                        iv_qureka.setVisibility(View.GONE);
                        AdManager.loadPlatforms(MyWorkActivity.this);
                        loadBannerAd(MyWorkActivity.this, "100");
                    }
                }
                // The adapter gets the imagePaths list itself, so removals made in the delete
                // handler also change the activity's list.
                adapter = new ImageAdapter(MyWorkActivity.this, imagePaths);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
        scanAlbumFile();
        recyclerView.setHasFixedSize(true);
        // Two columns: with five images, the grid shows three rows and the last row has one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
    }

    /**
     * Does nothing while scannedUri is null. Otherwise it resolves the URI to a file path and
     * hands that path to MediaScannerConnection, which reports back asynchronously.
     */
    public void scanAlbumFile() {
        if (scannedUri != null) {
            String newfileName = getPathFromUri(scannedUri);
            File file = new File(newfileName);
            Log.e("isFile", String.valueOf(file));
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    scannedUri = uri;
                }
            });
        }
    }

    public final String getPathFromUri(Uri contentUri) {
        String picturePath;
        Cursor cursor = getApplicationContext().getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            picturePath = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex("_data");
            picturePath = cursor.getString(idx);
            cursor.close();
        }
        return picturePath;
    }

    /**
     * Holds the image, delete and more views found in the re_hbpf_favorite cell layout.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, deleteButton, moreButton;

        public ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.sticker);
            moreButton = view.findViewById(R.id.btn_more);
            deleteButton = view.findViewById(R.id.delete_img);
        }
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        public List<String> paths;
        public MyWorkActivity activity;

        public ImageAdapter(MyWorkActivity owner, List<String> pathList) {
            activity = owner;
            paths = pathList;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the grid shows no cells.
            List<String> list = paths;
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.re_hbpf_favorite, parent, false));
        }

        @Override
        @SuppressLint({"RecyclerView"})
        public void onBindViewHolder(final ImageViewHolder holder, final int position) {
            // Decodes the full file on every bind. decodeFile returns null for a file it cannot
            // decode, and that leaves the cell blank.
            Bitmap myBitmap = BitmapFactory.decodeFile(paths.get(position));
            holder.image.setImageBitmap(myBitmap);
            holder.image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MyWorkActivity.pickedFlag = 1;
                    // Reads the holder's position at click time, so the correct path is used even
                    // after earlier deletions have shifted the items.
                    int pick = holder.getAdapterPosition();
                    // These static fields carry the choice to the share screen and must be set
                    // before the interstitial callback starts it.
                    ShareData.imagePath = paths.get(pick);
                    ShareData.savedBitmap = BitmapFactory.decodeFile(paths.get(pick));
                    // The share screen is started only from inside the callback given to
                    // showInterstitial.
                    AdManager.showInterstitial(MyWorkActivity.this, () -> {
                        startActivity(new Intent(MyWorkActivity.this, RE_ShareImageActivity.class));
                    });
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Do you want to delete this photo?");
                    builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // After the user confirms, the file is deleted if it exists, its entry
                            // is removed from the shared list, a media-scan broadcast is sent for
                            // the old path so the gallery drops it, and the whole grid is rebound.
                            File file = new File(paths.get(position));
                            if (file.exists()) {
                                File absoluteFile = file.getAbsoluteFile();
                                absoluteFile.delete();
                            }
                            paths.remove(position);

                            Uri contentUri = Uri.fromFile(new File(String.valueOf(file)));
                            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            activity.sendBroadcast(mediaScanIntent.setData(contentUri));
                            // A full rebind refreshes the position captured by every listener
                            // after the removal.
                            ImageAdapter.this.notifyDataSetChanged();
                            // When the last image is deleted, a toast reports that no images are
                            // left.
                            if (paths.size() == 0) {
                                Toast.makeText(activity, "No Image Found..", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The authority is the package name plus ".provider". getUriForFile throws
                    // IllegalArgumentException unless a FileProvider with that authority covers
                    // the file.
                    Uri photoURI = FileProvider.getUriForFile(MyWorkActivity.this, MyWorkActivity.this.getPackageName() + ".provider", new File(paths.get(position)));
                    Intent share = new Intent("android.intent.action.SEND");
                    share.setType("image/*");
                    // The text extra holds the app name followed by the app's store page address,
                    // built from the package name.
                    share.putExtra("android.intent.extra.TEXT", MyWorkActivity.this.getResources().getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + MyWorkActivity.this.getPackageName());
                    share.putExtra("android.intent.extra.STREAM", photoURI);
                    MyWorkActivity.this.startActivity(Intent.createChooser(share, "Share"));
                }
            });
        }
    }

    @Override
    public void onPause() {
        // The banner views are static in AdManager and shared across screens, so each one is
        // paused only if it exists.
        if (AdManager.admobBannerView != null) {
            AdManager.admobBannerView.pause();
        }
        if (AdManager.admanagerBannerView != null) {
            AdManager.admanagerBannerView.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        if (AdManager.admobBannerView != null) {
            AdManager.admobBannerView.resume();
        }
        if (AdManager.admanagerBannerView != null) {
            AdManager.admanagerBannerView.resume();
        }
        super.onResume();
    }
    @Override
    public void onDestroy() {
        // Destroys both banner views and the native ad that AdManager holds, whichever of them
        // exist.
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
}
