package app.breadcrumbs;

import androidx.annotation.Nullable;

/** Receives the handler for breadcrumb events. */
public interface BreadcrumbHandler {

  /** Registers the given breadcrumb handler. */
  void setBreadcrumbHandler(@Nullable ShareTarget shareTarget);
}
