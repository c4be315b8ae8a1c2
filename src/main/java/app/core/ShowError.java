/*
 * Holds a show failure code and exception, and prints the code's name through
 * ConversionUtils.showErrorName.
 */
package app.core;

public final class ShowError {
    public final int code;
    public final Exception exception;

    /**
     * The exception is always left null by this constructor.
     */
    public ShowError(int code) {
        this.code = code;
        exception = null;
    }

    @Override
    public final String toString() {
        return "Chartboost ShowError: " + ConversionUtils.showErrorName(code) + " with exception " + exception;
    }
}
