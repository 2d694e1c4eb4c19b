/*
 * Lets the user browse device PNG and JPEG images by folder and pick them for a collage or for
 * editing. Once storage permissions are granted, an AsyncTask queries MediaStore off the main
 * thread, collecting every image Uri and grouping them by parent folder name. When it finishes,
 * the grid shows all images and the folder strip is built with an all-images entry first. Choosing
 * a folder swaps the grid's list in place, tapping an image forwards it to the host
 * ImageGalleryActivity, and the OK button hands the host's selected bitmaps to one of three
 * destinations chosen by fragment arguments.
 */
package com.torlaren.camera.CollageMaker;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.torlaren.camera.R;
import com.torlaren.camera.core.base.BaseFragment;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.view.MyLinearLayoutManager;
import com.torlaren.camera.editormodule.PhotoEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CustomGalleryFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnItemChildClickListener {

    private ImageView arrowImage;
    private TextView headerText;
    private RecyclerView folderRecycler;
    private ProgressBar progressBar;
    private ImageGalleryActivity imageActivity;
    private ImageButton okButton;
    private ImageView closeButton;
    private RelativeLayout folderLayout;

    private GridView gridView;
    private ImageGridAdapter imageAdapter;
    private CustomGalleryAdapter folderAdapter;

    private LoadImagesTask loadTask;
    /**
     * Every image Uri from the last query, in query order; the same list is also stored in
     * folderMap under the all-images label.
     */
    private List<Uri> allUris = new ArrayList<>();
    /**
     * Parent directory name to its image Uris, plus the all-images entry added after grouping.
     */
    private HashMap<String, List<Uri>> folderMap = new HashMap<>();
    /**
     * Built by iterating folderNames, so a position in the folder strip indexes both lists.
     */
    private List<CustomGalleryAdapter.GalleryFolder> folders = new ArrayList<>();
    /**
     * The grid's current contents; only cleared and refilled in place, never reassigned, and
     * handed to the image adapter at construction.
     */
    private List<Uri> selectedUris = new ArrayList<>();
    /**
     * Display order of folders: the all-images label first, then folder names sorted
     * case-insensitively.
     */
    private List<String> folderNames = new ArrayList<>();

    /**
     * Column order matters: index 0 (file path) and index 3 (row ID) are read by position in
     * queryImages.
     */
    private final String[] PROJECTION = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID
    };

    public List<Uri> queryImages(Context context) {
        List<Uri> uris = new ArrayList<>();
        // The filter accepts only the MIME types MimeTypeMap reports for png and jpg; results are
        // ordered by title, descending.
        String pngMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("png");
        String jpgMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.Media.MIME_TYPE + " IN(?,?)",
                new String[]{pngMimeType, jpgMimeType},
                MediaStore.Images.Media.TITLE + " DESC");

        if (cursor != null) {
            // With zero rows folderNames keeps its previous value and the empty list is returned.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    try {
                        String id = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[3]));

                        // The content Uri is built from the row ID, not from the file path.
                        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                        // Added before the path is parsed, so a row whose path fails below still
                        // appears in the all-images list but in no folder.
                        uris.add(uri);

                        String path = cursor.getString(cursor.getColumnIndex(PROJECTION[0]));
                        String[] pathArr = path.split("/");
                        // The parent directory's name, so ".../DCIM/Camera/a.jpg" gives "Camera";
                        // a path without a slash throws here and that row is skipped by the catch.
                        String folderName = pathArr[pathArr.length - 2];
                        if (folderMap.containsKey(folderName)) {
                            List<Uri> uriList = folderMap.get(folderName);
                            uriList.add(uri);
                        } else {
                            List<Uri> newUriList = new ArrayList<>();
                            newUriList.add(uri);
                            folderMap.put(folderName, newUriList);
                        }

                    } catch (Exception e) {

                    }
                }

                try {
                    // Sorted before the label is inserted so the all-images entry stays at index
                    // 0.
                    folderNames = new ArrayList<>(folderMap.keySet());
                    Collections.sort(folderNames, String.CASE_INSENSITIVE_ORDER);

                    // The all-images entry shares the very list object that this method returns.
                    folderMap.put("所有图片", uris);
                    folderNames.add(0, "所有图片");

                } catch (Exception e) {

                }
            }
            // Closed only inside the non-null branch; a null cursor simply yields the empty list.
            cursor.close();
        }
        return uris;
    }

    @Override
    protected void onPermissionResult(boolean isAllGranted) {
        super.onPermissionResult(isAllGranted);
        // An AsyncTask runs only once; a second execute throws IllegalStateException, which is
        // caught and printed here.
        if (isAllGranted) {
            try {
                loadTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_gallery;
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    protected void initViews() {
        // Created before the permission request at the end of this method, since
        // onPermissionResult executes it.
        loadTask = new LoadImagesTask();

        arrowImage = (ImageView) findView(R.id.img_arrow);
        headerText = (TextView) findView(R.id.headertext);
        // The host must be an ImageGalleryActivity or this cast throws.
        imageActivity = (ImageGalleryActivity) getActivity();

        gridView = (GridView) findView(R.id.images_gridview);

        closeButton = (ImageView) findView(R.id.btn_close);
        okButton = (ImageButton) findView(R.id.btn_ok);

        progressBar = (ProgressBar) findView(R.id.progressBar1);

        folderLayout = (RelativeLayout) findView(R.id.custom_folder_layout);
        folderRecycler = (RecyclerView) findView(R.id.folder_recyclerview);

        headerText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // getArguments must be non-null here; the OK button keeps its layout visibility unless
        // this flag is set.
        if (getArguments().getBoolean("isOpenedForFreeCollage"))
            okButton.setVisibility(View.VISIBLE);

        imageAdapter = new ImageGridAdapter(getActivity(), selectedUris);

        gridView.setAdapter(imageAdapter);

        gridView.setOnItemClickListener(this);


        // Horizontal strip of folder covers.
        MyLinearLayoutManager manager = new MyLinearLayoutManager(getContext());
        manager.setOrientation(MyLinearLayoutManager.HORIZONTAL);
        folderRecycler.setLayoutManager(manager);
        folderRecycler.setAnimation(null);

        folderAdapter = new CustomGalleryAdapter(R.layout.custom_gallery_item, folders);
        folderAdapter.setOnItemChildClickListener(this);
        folderRecycler.setAdapter(folderAdapter);
        requestAllPermissions();
    }

    /**
     * Redraws the grid without changing its list.
     */
    public void update() {
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.headertext:
                if (folderLayout.getVisibility() == View.VISIBLE) {
                    folderLayout.setVisibility(View.GONE);
                } else {
                    folderLayout.setVisibility(View.VISIBLE);
                }
                // Flips the arrow between 0 and -180 degrees around the X axis in step with the
                // panel toggle.
                arrowImage.setRotationX(arrowImage.getRotationX() == -180 ? 0f : -180f);
                break;
            case R.id.btn_ok:
                // The OK button reads ImageGalleryActivity's static bitmap selection, not
                // selectedUris.
                if (ImageGalleryActivity.selectedBitmaps.size() <= 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.selection_none), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The flags are checked in order, so forAddMoreIMages wins over photoEdit; with
                // neither set, the collage screen opens.
                if (getArguments().getBoolean("forAddMoreIMages")) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else if (getArguments().getBoolean("photoEdit")) {


                    Bitmap bitmap = ImageGalleryActivity.selectedBitmaps.get(0);

                    if (bitmap != null && !bitmap.isRecycled()) {

                        // copy with true gives a separate mutable bitmap for
                        // PhotoEditor.sourceBitmap; a null or recycled first bitmap makes OK do
                        // nothing in this mode.
                        PhotoEditor.sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
                        Intent intent = new Intent(getActivity(), PhotoEditor.class);
                        intent.putExtra("editModeOnly", true);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }

                } else {
                    // Started from the activity with request code 195, so the result goes to the
                    // activity rather than to this fragment.
                    getActivity().startActivityForResult(new Intent(getActivity(), FreeCollageActivity.class), 195);
                }
                break;
            case R.id.btn_close:
                // Close first dismisses an open folder panel and resets the arrow; only a press
                // with the panel hidden finishes the activity.
                if (folderLayout.getVisibility() == View.VISIBLE) {
                    folderLayout.setVisibility(View.GONE);
                    arrowImage.setRotationX(arrowImage.getRotationX() == -180 ? 0f : -180f);
                } else
                    getActivity().finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // true allows the running query thread to be interrupted; the field is then nulled.
            loadTask.cancel(true);
            loadTask = null;

        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {

            if (imageActivity != null && selectedUris != null) {

                // position indexes selectedUris, the folder currently shown; an out-of-range
                // position is swallowed by the catch.
                imageActivity.onImageSelected(selectedUris.get(position));
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

        try {
            selectedUris.clear();
            // position indexes folderNames and folders alike, which holds because folders was
            // built by iterating folderNames.
            selectedUris.addAll(folderMap.get(folderNames.get(position)));

            imageAdapter.notifyDataSetChanged();

            headerText.setText(folderNames.get(position));
            folderLayout.setVisibility(View.GONE);

            // Clears every flag first so exactly one folder ends up selected.
            for (CustomGalleryAdapter.GalleryFolder folder : folders) {
                folder.setSelected(false);
            }

            folders.get(position).setSelected(true);
            folderAdapter.notifyDataSetChanged();

            arrowImage.setRotationX(arrowImage.getRotationX() == -180 ? 0f : -180f);
        } catch (Exception e) {

        }

    }

    /**
     * Runs the MediaStore query in doInBackground and touches views only in onPreExecute and
     * onPostExecute, which run on the main thread.
     */
    private class LoadImagesTask extends AsyncTask<Void, Object, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            AppUtils.logDebug("---------start:" + AppUtils.formatDate("yyyy-MM-dd HH:mm:ss"));
            // The activity supplies the Context; allUris is replaced with the new list, not
            // refilled.
            allUris = queryImages(getActivity());
            AppUtils.logDebug("---------end:" + AppUtils.formatDate("yyyy-MM-dd HH:mm:ss"));
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            try {
                AppUtils.logDebug("---------execute start:" + AppUtils.formatDate("yyyy-MM-dd HH:mm:ss"));
                if (allUris != null
                        && allUris.size() > 0) {

                    // onPostExecute already runs on the main thread, so runOnUiThread runs this
                    // block immediately.
                    getActivity().runOnUiThread(() -> {
                        selectedUris.clear();
                        selectedUris.addAll(allUris);
                        if (imageAdapter != null) {
                            imageAdapter.notifyDataSetChanged();
                        }
                    });

                    // Once any image is found, folderMap holds at least the all-images entry.
                    if (folderMap.size() != 0) {

                        getActivity().runOnUiThread(() -> {
                            for (String dic : folderNames) {
                                CustomGalleryAdapter.GalleryFolder folder = new CustomGalleryAdapter.GalleryFolder();
                                folder.setName(dic);
                                // Each folder's cover is its first Uri; every list in folderMap is
                                // created with one entry, so get(0) has an item.
                                folder.setUri(folderMap.get(dic).get(0));
                                folders.add(folder);
                            }

                            // Index 0 is the all-images entry, matching the full list just put in
                            // the grid.
                            folders.get(0).setSelected(true);

                            if (folderAdapter != null) {
                                folderAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

            } catch (Exception e) {

            }

            // Outside the try, so the spinner hides even when building the lists fails.
            progressBar.setVisibility(View.GONE);
            AppUtils.logDebug("---------execute end:" + AppUtils.formatDate("yyyy-MM-dd HH:mm:ss"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

}
