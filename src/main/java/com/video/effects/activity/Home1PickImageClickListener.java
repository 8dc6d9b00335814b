/*
 * On click, stores R.id.singleone in the owner's selectedAdAction and opens the system picker over
 * external-storage images. The picked result comes back to the owner's onActivityResult under
 * request code 1008.
 */
package com.video.effects.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

class Home1PickImageClickListener implements View.OnClickListener {
      final Home1 owner;

      Home1PickImageClickListener(Home1 activity) {
            owner = activity;
      }

      @Override
      public void onClick(View view) {
            owner.selectedAdAction = R.id.singleone;
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            owner.startActivityForResult(intent, 1008);
      }
}
