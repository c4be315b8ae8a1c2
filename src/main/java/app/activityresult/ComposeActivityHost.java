/*
 * Installs Compose content as an activity's content view. When the first child of the content
 * container is a ComposeView, that view is reused. Otherwise a new ComposeView is created. For a
 * new view, the activity is passed to each of the three view tree owner classes whose check on the
 * decor view returns null. The new view is then attached with the shared layout params.
 */
package app.activityresult;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ComposeActivityHost {
   public static final ViewGroup.LayoutParams wrapParams;

   static {
      // -2 for both width and height is the platform's WRAP_CONTENT value.
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-2, -2);
      wrapParams = params;
   }

   public static final void setComposeContent(ComponentActivity activity, ComposableLambdaImpl content) {
      View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
      ComposeView composeView = null;
      // If the container has no children, getChildAt(0) yields null, the instanceof test fails,
      // and a new view is built.
      view = ((ViewGroup)view).getChildAt(0);
      if(view instanceof ComposeView) {
         composeView = (ComposeView)view;
      }

      if(composeView != null) {
         // A reused view only gets its content replaced; no owner checks run and setContentView is
         // not called again.
         composeView.setParentCompositionContext(null);
         composeView.setContent(content);
      } else {
         composeView = new ComposeView(activity, null, 6, 0);
         composeView.setParentCompositionContext(null);
         composeView.setContent(content);
         // The owner checks run on the decor view, before setContentView attaches the new view.
         view = activity.getWindow().getDecorView();
         // Attach the activity as the view tree owners when none are set yet.
         if(ViewTreeLifecycleOwner.a(view) == null) {
            ViewTreeLifecycleOwner.b(view, activity);
         }

         if(ViewTreeViewModelStoreOwner.a(view) == null) {
            ViewTreeViewModelStoreOwner.b(view, activity);
         }

         if(androidx.savedstate.ViewTreeSavedStateRegistryOwner.a(view) == null) {
            androidx.savedstate.ViewTreeSavedStateRegistryOwner.b(view, activity);
         }

         activity.setContentView(composeView, wrapParams);
      }

   }
}
