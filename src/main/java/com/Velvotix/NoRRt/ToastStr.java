/*
 * Provides fixed toast styling values and entry points, check and showToast, that can route a
 * message to _u6dfu6e3u6e0.showGeneratedToast. The two colour strings come from static calls on
 * other classes. Position and radius are constants. Each method with a loop keeps its current
 * state in the string next. On every pass it turns next into an int through
 * _u6dfu6e7u6e2u6e4u6e1._ۣۣۤۢ, XORs that with a constant of its own and switches on the result. A
 * loop ends only when it reaches a case that returns.
 */
package com.Velvotix.NoRRt;

import android.content.Context;

public class ToastStr {

    /**
     * Computed again on every call by delegating to another class; nothing is cached here.
     */
    public static String TEXT_COLOR() {
        return _u6e8u6e3u6e8u6e3._۠ۤۤۤ();
    }

    public static String COLOR() {
        return _u6dfu6dfu6e1u6dfu6e2._۟ۡ۠ۦۨ();
    }

    /**
     * Returns 54 on every call, with no lookup.
     */
    public static int Position() {
        return 54;
    }

    /**
     * Returns 30 on every call, with no lookup.
     */
    public static int Radius() {
        return 30;
    }

    // Shows the given message as a generated toast; the surrounding state machine only steers control flow
    public static void showToast(Object context, Object message) {
        // Starting key. Each key reaches a case label only after hashing and XOR with 0x1aaf1e, so
        // changing either a key or the constant reroutes the whole flow.
        String next = "\u06e3\u06e0\u06e0";
        Float number = null;

        while (true) {
            switch (_u6dfu6e7u6e2u6e4u6e1._ۣۣۤۢ(next) ^ 0x1aaf1e) {
                case 103:
                    if (_u6e8u6e3u6e8u6e3._۟۠ۡۤۤ() < 0) {
                        next = "\u06e0\u06e0\u06e3";
                    }
                    continue;
                // context and message are cast unchecked, so an argument of any other type throws
                // ClassCastException here.
                case 445:
                    _u6dfu6e3u6e0.showGeneratedToast((Context) context, (String) message);
                    if (_u6e8u6e3u6e8u6e3._۟۠ۡۤۤ() < 0) {
                        next = "\u06e3\u06e3\u06e6";
                    }
                    continue;
                case 1152:
                    // When the test passes, the call's result is dropped and next is unchanged, so
                    // the loop re-enters this same case.
                    if (_u6e4u6e5u6e7._ۨ۠ۢۧ() >= 0) {
                        _u6dfu6dfu6e1u6dfu6e2._۟ۥۦۡ۟();
                        continue;
                    }
                    next = "\u06e3\u06e0\u06e0";
                    continue;
                case 1533:
                case 7263:
                    if (_u6e4u6e5u6e7._ۨ۠ۢۧ() >= 0) {
                        _u6e1u6e3u6e2._ۡۨۢ۟();
                        continue;
                    }
                    next = "\u06e3\u06e3\u06e6";
                    continue;
                // break leaves only the switch; control reaches the reassignment after the switch
                // and then loops again.
                case 6456:
                    break;
                case 6461:
                    if (_u6dfu6e7u6e2u6e4u6e1._۟ۥۧۧۡ() >= 0) {
                        if (_u6dfu6e7u6e2u6e4u6e1._۟ۥۧۧۡ() <= 0) {
                            _u6e1u6e3u6e2._ۡۨۢ۟();
                            next = "\u06e1\u06e5\u06e7";
                            continue;
                        }
                        next = "\u06e1\u06e0\u06e2";
                        continue;
                    }
                    break;
                case 6552:
                    if (_u6e4u6e5u6e7._ۨ۠ۢۧ() >= 0) {
                        if (_u6dfu6e7u6e2u6e4u6e1._۟ۥۧۧۡ() <= 0) {
                            _u6dfu6dfu6e1u6dfu6e2._۟ۥۦۡ۟();
                            continue;
                        }
                        next = "\u06e2\u06e2\u06e2";
                        continue;
                    }
                // Case 6552 has no continue on its failing branch, so it falls through into this
                // case.
                case 27388:
                    next = _u6e1u6e3u6e2._ۡۨۢ۟() >= 0 ? "\u06e4\u06e2\u06e7" : "\u06e4\u06e4";
                    continue;
                case 7612:
                    // The parsed number is only used by the println in case 28306.
                    number = Float.valueOf(_u6dfu6e7u6e2u6e4u6e1._ۡۧۦۣ("xTIALYfHGtOMHZueTzo8x6YvZx"));
                    if (_u6e8u6e3u6e8u6e3._۟۠ۡۤۤ() >= 0) {
                        _u6dfu6e7u6e2u6e4u6e1._۟ۥۧۧۡ();
                        next = "\u06e3\u06e0\u06e2";
                        continue;
                    }
                    next = "\u06e6\u06e1\u06e7";
                    continue;
                case 28306:
                    System.out.println(number);
                    next = "\u06e4\u06e4";
                    continue;
                // The only way out of this loop.
                case 1733534:
                    return;
                default:
                    continue;
            }
            // Reached only from a case that breaks.
            next = "\u06e1\u06e7\u06df";
        }
    }

    /**
     * Runs its own keyed loop with XOR constant 0x1ac98a. The parsed int is only printed, and the
     * loop leaves no state on the instance.
     */
    public ToastStr() {
        int value = 0;
        String next = "\u06e5\u06e5\u06e0";

        while (true) {
            switch (_u6dfu6e7u6e2u6e4u6e1._ۣۣۤۢ(next) ^ 0x1ac98a) {
                case 25140:
                    // Integer.parseInt throws NumberFormatException if the returned text is not a
                    // decimal int.
                    value = Integer.parseInt(_u6dfu6dfu6e1u6dfu6e2._۟ۢۡ۟۟("Db5QlmORw"));
                    next = "\u06e2\u06e7\u06e5";
                    continue;
                case 28769:
                    if (_u6e4u6e5u6e7._ۨ۠ۢۧ() >= 0) {
                        _u6dfu6e7u6e2u6e4u6e1._۟ۥۧۧۡ();
                        continue;
                    }
                    next = "\u06e5\u06e5\u06e0";
                    continue;
                case 29603:
                    break;
                case 30666:
                    if (_u6e8u6e3u6e8u6e3._۟۠ۡۤۤ() >= 0) {
                        next = "\u06e0\u06e7\u06e5";
                        continue;
                    }
                    break;
                case 31434:
                    System.out.println(value);
                    if (_u6dfu6dfu6e1u6dfu6e2._۟ۥۦۡ۟() < 0) {
                        next = "\u06e3\u06e0\u06e2";
                    }
                    continue;
                case 32687:
                    // The only way out of the constructor's loop.
                    return;
                default:
                    continue;
            }
            // After a break, the next key depends on the sign of _u6e8u6e3u6e8u6e3._۟۠ۡۤۤ.
            next = _u6e8u6e3u6e8u6e3._۟۠ۡۤۤ() >= 0 ? "\u06e0\u06e6" : "\u06e3\u06e0\u06e2";
        }
    }

    public static void check(Context context) {
        Double number = null;
        String next = "\u06e3\u06e7\u06e8";

        while (true) {
            // Same keyed loop, with XOR constant 0xdc7e.
            switch (_u6dfu6e7u6e2u6e4u6e1._ۣۣۤۢ(next) ^ 0xdc7e) {
                case 1710417:
                    System.out.println(number);
                    next = "\u06e6\u06e0\u06e1";
                    continue;
                case 1711385:
                    // The only exit from check.
                    return;
                case 1711702:
                    break;
                case 1731450:
                    // The Context is passed on as an Object, and showToast casts it back.
                    showToast(context, _u6dfu6dfu6e1u6dfu6e2._ۣۨ۠۟());
                    next = "\u06e1\u06e5\u06e7";
                    continue;
                case 1733383:
                    number = Double.valueOf(_u6dfu6e7u6e2u6e4u6e1._ۡۧۦۣ("xysvU"));
                    if (_u6e8u6e3u6e8u6e3._۟۠ۡۤۤ() >= 0) {
                        _u6dfu6e7u6e2u6e4u6e1._۟ۥۧۧۡ();
                        continue;
                    }
                    next = "\u06e7\u06e0\u06e8";
                    continue;
                case 1733437:
                    if (_u6e8u6e3u6e8u6e3._۟۠ۡۤۤ() >= 0) {
                        if (_u6e8u6e3u6e8u6e3._۟۠ۡۤۤ() < 0) {
                            next = "\u06e1\u06e7\u06df";
                        }
                        continue;
                    }
                    break;
                case 1734488:
                    next = _u6dfu6e7u6e2u6e4u6e1._۟ۥۧۧۡ() <= 0 ? "\u06e4\u06e0\u06e7" : "\u06e3\u06e7\u06e8";
                    continue;
                default:
                    continue;
            }
            next = "\u06e6\u06e0\u06e1";
        }
    }
}
