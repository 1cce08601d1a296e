/*
 * Covers album photos in two cases: a photo the user picks and uploads to their own album, and a
 * charged album that another user sees before and after buying it. The first test answers the
 * album's picker request with a small temporary file. It then checks that the server lists one
 * photo and holds a file of the same size under that photo's key. The second test seeds the
 * owner's photo and price, opens the owner's profile as the viewer, buys access through server
 * calls, and expects the photos once the screen resumes.
 */
package com.elletix.refinedtaste.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.view.homeuserinfo.NewHomeUserInfoActivity;
import com.elletix.refinedtaste.view.myAlbum.MyAlbumActivity;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Adding a photo to my album: picked, uploaded through qiniu to the stand-in, then added with updateUserPhoto; a charged album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Test
    public void aPickedPhotoIsUploadedAndAdded() throws Exception {
        String me = TestEnv.addUser("13900000951", "secret1", "小红", "2");
        TestEnv.loginAs("13900000951", "secret1");
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        // An empty album shows its no-data view, so waiting for that view means the first load is
        // done before a photo is added.
        TestEnv.waitUntil(() -> album.findViewById(R.id.no_data).isShown());

        Views.tap(album.findViewById(R.id.tv_add));
        // Tapping add starts the picker for a result, and the test answers that same request
        // below.
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        File file = File.createTempFile("album", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Four bytes are written so the uploaded file can be matched by its length later.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(Uri.fromFile(file), file.getName(), file.getPath()));
        // The result carries the photos in the form EasyPhotos returns them, under RESULT_PHOTOS.
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));

        RecyclerView grid = album.findViewById(R.id.recycler);
        TestEnv.waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        JSONObject page = TestEnv.post("app/user/getUserPhotoInfo", new JSONObject().put("userId", me)).getJSONObject("result");
        assertEquals(1, page.getInt("totalResults"));
        String key = page.getJSONArray("result").getJSONObject(0).getString("photoUrl");
        // The file stored under the photo's key must have the length of the four bytes that were
        // written.
        assertEquals(4, TestEnv.store().file(key).length);
    }

    @Test
    public void aChargedAlbumIsWithheldUntilBought() throws Exception {
        String owner = TestEnv.addUser("13900140061", "secret1", "收费相册", "2");
        String viewer = TestEnv.addUser("13900140062", "secret1", "看相册", "1");
        // The owner has one photo and marks the album as charged, at a price of 10.
        TestEnv.post("app/user/updateUserPhoto", new JSONObject().put("userId", owner).put("photoUrl", new JSONArray().put("images/a.jpg")));
        TestEnv.post("app/user/updateUserPhotoPermission", new JSONObject().put("userId", owner).put("photoCharge", "1").put("photoPrice", "10"));
        TestEnv.loginAs("13900140062", "secret1");
        ActivityController<NewHomeUserInfoActivity> profile = Robolectric.buildActivity(NewHomeUserInfoActivity.class, new Intent().putExtra("id", owner)).setup();
        TestEnv.waitUntil(() -> "收费相册".equals(((TextView) profile.get().findViewById(R.id.tv_user_name)).getText().toString()));
        // Before any purchase, the viewer sees the no-data image instead of the photos.
        assertEquals(View.VISIBLE, profile.get().findViewById(R.id.no_data_image).getVisibility());

        // a purchase, seeded by this test: paid from a balance it gives the viewer
        TestEnv.store().setBalance(viewer, 100);
        // A balance of 100 covers the price of 10, and the order id returned by the server is what
        // payByBalance settles.
        String order = TestEnv.post("app/userOrder/addUserPhotoOrder", new JSONObject().put("userId", viewer).put("otherUserId", owner))
                .getJSONObject("result").getString("payOrderId");
        TestEnv.post("app/user/payByBalance", new JSONObject().put("userId", viewer).put("payOrderId", order));
        // The test relies on the screen loading the profile again on resume, which must now show
        // the photo list.
        profile.pause().resume();
        TestEnv.waitUntil(() -> profile.get().findViewById(R.id.recycle_image).getVisibility() == View.VISIBLE);
        profile.pause().stop().destroy();
    }
}
