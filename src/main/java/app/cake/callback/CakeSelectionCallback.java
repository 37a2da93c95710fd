/*
 * Defines the callback a cake picker uses to report a choice: a NameCakePhoto or a
 * PhotoOnCakeModel, each through its own method.
 */
package app.cake.callback;

import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.NameCakePhoto;
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.PhotoOnCakeModel;

public interface CakeSelectionCallback {
    void onPhotoChosen(NameCakePhoto nameCakePhoto);

    void onModelChosen(PhotoOnCakeModel photoOnCakeModel);
}
