package app.intent2;

import app.compose.NavigationHelper;

public final class CreateTransferPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final CreateTransferPage INSTANCE = new CreateTransferPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public CreateTransferPage() {
        super("create_transfer_page");
    }
}
