package app.surface;

import android.view.SurfaceHolder;
import android.view.View;

/**
 * 视频渲染表面的统一宿主接口。
 */
public interface SurfaceHost {

    void attach();

    void detach();

    /**
     * QtSurfaceProvider does not size the surface through this method; it calls setVideoSize and
     * then sets the view's layout params.
     */
    void setSurfaceSize(int width, int height);

    /**
     * 通知宿主表面的新尺寸。
     *
     * @param width  宽度
     * @param height 高度
     */
    void setVideoSize(int width, int height);

    /**
     * 获取视频输出的表面高度。
     */
    int getSurfaceHeight();

    /**
     * 获取用于渲染视频的 {@link SurfaceHolder}。
     */
    SurfaceHolder getSurfaceHolder();

    /**
     * 获取当前表面类型。
     */
    int getSurfaceType();

    /**
     * 获取视频输出的表面视图。
     */
    View getSurfaceView();

    /**
     * 获取视频输出的表面宽度。
     */
    int getSurfaceWidth();

    void reset();

    void release();

    /**
     * 注册 Surface 生命周期回调。
     */
    void setCallBack(SurfaceCallback listener);

    /** Gets the surface ready before it is added to the core's layout. */
    default void prepare() {
    }

    /** Forgets the video size, so the next source sizes the surface anew. */
    default void resetSize() {
        setVideoSize(0, 0);
    }
}
