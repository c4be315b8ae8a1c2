/*
 * Task that calls the owner's writer with 2, 0 and false, sends any IOException to owner.fail
 * instead of throwing it, and returns -1L.
 */
package stream.download;

import app.tasks.Task;

import java.io.IOException;

public final class ResetTask extends Task {

    public final DownloadEngine owner;

    public ResetTask(String debugName,DownloadEngine owner) {
        super(debugName,true);
        this.owner = owner;
    }

    @Override
    public long runOnce() {
        DownloadEngine owner = this.owner;

        try {
            owner.writer.write(2, 0, false);
        } catch (IOException e) {
            owner.fail(e);
        }
        return -1L;
    }

}
