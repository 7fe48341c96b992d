/*
 * Shows a list dialog that gets an image as a local file path: the first row starts a camera
 * capture into a new file in the app's cache, and the other row opens a content picker limited to
 * images. onActivityResult turns the answer into a path, taking the prepared file after a capture,
 * or the file path or a cached copy of the picked Uri. It hands that path, or null, to the
 * callback and then closes the dialog. takePhoto and onActivityResult share photoFile, and
 * setCallback must run before a result arrives or the path is dropped.
 */
package com.ixtania.easycourier.partner.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.utils.IImageGalleryCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a photo or pick one from the gallery, then hands the callback the path of a
 * local file holding it, or null when nothing was taken. The dialog stays until the result is
 * back, so the result reaches this fragment.
 */
public class PhotoChooseDialogFragment extends DialogFragment {
    /**
     * Request codes matched in onActivityResult to tell which intent answered, so the two must
     * stay distinct.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    private IImageGalleryCallback callback;
    /**
     * Target of the pending capture, set by takePhoto before the camera starts; null if the camera
     * row was never chosen.
     */
    private File photoFile;

    public void setCallback(IImageGalleryCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.choose_photo)
                .items(getString(R.string.take_photo), getString(R.string.choose_from_gallery))
                .autoDismiss(false)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position == 0) {
                            takePhoto();
                        } else {
                            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
                        }
                    }
                })
                .build();
    }

    private void takePhoto() {
        File dir = getActivity().getExternalCacheDir();
        // Falls back to the internal cache when getExternalCacheDir returns null; the millisecond
        // timestamp gives each capture its own name.
        photoFile = new File(dir != null ? dir : getActivity().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the image into photoFile, so the result is read from
        // that file rather than from the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = null;
        if (resultCode == Activity.RESULT_OK) {
            // exists() guards against a camera that reports success without writing the file.
            if (requestCode == REQUEST_CAMERA && photoFile != null && photoFile.exists()) {
                path = photoFile.getPath();
            } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
                path = copyToFile(data.getData());
            }
        }
        if (callback != null) {
            callback.handleImageGalleryPick(path);
        }
        // Unlike dismiss(), this does not throw when the result comes back after the activity has
        // saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * A file: Uri gives its own path; other Uris are copied into the cache directory.
     */
    private String copyToFile(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getActivity().getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return file.getPath();
        } catch (Exception e) {
            Log.e("PhotoChoose", "Cannot copy picked image: " + e.getMessage());
            return null;
        }
    }
}
