/*
 * Two constants: OnErrorDiscard with ordinal 0, OnErrorRecover with ordinal 1.
 */
package app.logging2;

public enum ErrorPolicy {
   OnErrorDiscard,
   OnErrorRecover;

}
