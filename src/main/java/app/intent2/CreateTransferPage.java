package app.intent2;

import app.compose.NavigationHelper;

public final class CreateTransferPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final CreateTransferPage INSTANCE = new CreateTransferPage();

    public CreateTransferPage() {
        super("create_transfer_page");
    }
}
