package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.midalia.activity.ProfileActivity;

public class ProfileAltPictureTouchListener implements View.OnTouchListener {
    final ProfileActivity activity;

    public ProfileAltPictureTouchListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // Reacts only to a finger lift at or right of the PAN field's right edge minus
            // the width of its right compound drawable.
            if (event.getRawX() >= (ProfileActivity.getPanEdit(activity).getRight() - ProfileActivity.getPanEdit(activity).getCompoundDrawables()[2].getBounds().width()))
            {
                if(ProfileActivity.isPanValid(activity))
                {
                    if (ProfileActivity.hasPermissions(activity))
                    {
                        if (ProfileActivity.isCameraAvailable(activity))
                        {
                            // With a camera, offers the app's image chooser; otherwise opens the
                            // gallery. Request code 102 marks the PAN field, apart from 101.
                            activity.startActivityForResult(activity.buildImageChooser(activity), 102);
                        }
                        else
                        {
                            Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            activity.startActivityForResult(gallery, 102);
                        }
                    }

                    // The touch is consumed whenever the PAN is valid, even if
                    // permissions are missing and nothing opens.
                    return true;
                }

            }
        }

        return false;
    }
}
