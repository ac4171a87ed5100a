/*
 * Tests PersonInfoActivity for editing gender and birthday with wheel pickers, and for setting the
 * avatar from the album or the camera through a crop step. Each permission grant is simulated in
 * two steps: grant it in Robolectric, then call onRequestPermissionsResult by hand, after which
 * the activity starts the album or camera intent. Results from those intents are fed back with
 * receiveResult. The test writes the files that the outside app would have written, at the
 * locations the activity gave.
 */
package com.weltevia.reader.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.PersonInfoActivity;
import com.weltevia.reader.utils.FileUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.weltevia.reader.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PersonInfoTest extends AccountTest {

    private PersonInfoActivity open() throws Exception {
        ActivityController<MainActivity> main = meTab();
        logInFromMeTab(main, phoneUser("secret1"), "secret1");
        meView(main, R.id.avatar_iv).performClick();
        return next(main.get(), PersonInfoActivity.class);
    }

    /** Turns the wheels of the picker shown last to values and confirms. */
    private static void pick(int... values) {
        // Relies on the picker dialog's layout. The first child of the content holds a bar whose
        // third child is the confirm button. The second child is either one NumberPicker or a
        // group of them.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup content = (ViewGroup) root.getChildAt(1);
        int n = 0;
        // With a single NumberPicker the loop runs once. With a group it sets each child in order
        // from the values, so pick(year, 5, 6) fills three wheels left to right.
        for (int i = 0; content instanceof NumberPicker ? n < 1 : i < content.getChildCount(); i++) {
            NumberPicker wheel = (NumberPicker) (content instanceof NumberPicker ? content : content.getChildAt(i));
            wheel.setValue(values[n++]);
        }
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    /**
     * Encodes a blank 8 by 8 bitmap as JPEG at quality 90, giving small image bytes that decode.
     */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void genderAndBirthdayAreSentAndKept() throws Exception {
        PersonInfoActivity person = open();
        assertEquals("保密", text(person, R.id.sex_tv));
        person.findViewById(R.id.sex_rl).performClick();
        // Choosing wheel value 1 shows 男 at once, while the saved gender becomes "0" only after
        // the server replies.
        pick(1);
        assertEquals("男", text(person, R.id.sex_tv));
        waitFor(() -> "0".equals(UserInfoManager.getInstance().getGender()));

        person.findViewById(R.id.age_rl).performClick();
        int year = Calendar.getInstance().get(Calendar.YEAR) - 20;
        // Month 5 and day 6 are shown zero-padded as year-05-06, and the same string is saved
        // after the reply.
        pick(year, 5, 6);
        String birthday = year + "-05-06";
        assertEquals(birthday, text(person, R.id.age_tv));
        waitFor(() -> birthday.equals(UserInfoManager.getInstance().getBirthday()));
    }

    @Test
    public void anAlbumPhotoIsCroppedAndUploaded() throws Exception {
        PersonInfoActivity person = open();
        person.findViewById(R.id.avatar_iv).performClick();
        person.findViewById(R.id.from_album_select_tv).performClick();
        // The permission is granted in Robolectric before the activity is told, with request code
        // 200, that it was granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        person.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent album = shadowOf(person).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(person).clearNextStartedActivities();

        File photo = new File(person.getExternalFilesDir(null), "photo.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg());
        }
        // Giving the picked photo an EXIF rotation of 90 degrees makes the activity take its
        // rotation path before the crop.
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        byte[] picked = Files.readAllBytes(photo.toPath());
        shadowOf(person).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> shadowOf(person).peekNextStartedActivity() != null);
        // The rotation works on a copy: the user's own photo stays as it was.
        assertArrayEquals(picked, Files.readAllBytes(photo.toPath()));
        Intent crop = shadowOf(person).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent names its output file, and the test writes the cropped bytes there as a
        // cropper would.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] cropped = jpeg();
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            out.write(cropped);
        }
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // Once the upload finishes, the avatar URL contains /avatar/, and fetching it must return
        // exactly the cropped bytes.
        waitFor(() -> UserInfoManager.getInstance().getAvatar().contains("/avatar/"));
        byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(UserInfoManager.getInstance().getAvatar()).build())
                .execute().body().bytes();
        assertArrayEquals(cropped, stored);
        assertEquals(Activity.RESULT_OK, shadowOf(person).getResultCode());
    }

    @Test
    public void aCameraPhotoGoesToTheCropOnlyWhenOneWasTaken() throws Exception {
        PersonInfoActivity first = open();
        first.findViewById(R.id.avatar_iv).performClick();
        first.findViewById(R.id.photograph_tv).performClick();
        // Taking a photo asks for both camera and storage access, answered here under request code
        // 100.
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        first.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(first).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(first).clearNextStartedActivities();
        // The screen is recreated while the camera is in front.
        Bundle state = new Bundle();
        // Saving state and building a new activity from it imitates the screen being recreated
        // while the camera is open. The new screen must still know where the photo goes.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(first, state);
        PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class, first.getIntent()).setup(state).get();

        // A result that arrives before any photo file is written starts no crop.
        shadowOf(person).receiveResult(camera, Activity.RESULT_OK, null);
        assertNull(shadowOf(person).getNextStartedActivity());
        Uri shared = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is written into the parent directory of FileUtils.createImgFile(), under the
        // name at the end of the shared URI, where the camera would have saved it.
        try (OutputStream out = new FileOutputStream(new File(FileUtils.createImgFile().getParent(), shared.getLastPathSegment()))) {
            out.write(jpeg());
        }
        // The same result, sent again now that the file exists, starts the crop.
        shadowOf(person).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("com.android.camera.action.CROP", shadowOf(person).getNextStartedActivity().getAction());
    }
}
