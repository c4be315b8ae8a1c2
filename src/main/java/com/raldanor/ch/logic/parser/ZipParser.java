/*
 * Turns a referrer string into a key/value map, splitting pairs on backtick and key from value on
 * equals; getPub and getSubpub read the pub and subpub entries through the inherited get.
 */
package com.raldanor.ch.logic.parser;

import android.text.TextUtils;

import common.ParseOptions;

import io.github.prototypez.appjoint.core.ServiceProvider;

import java.util.Map;

import referrer.BaseReferrerParser;

import parsing.ParserUtils;

@ServiceProvider
public class ZipParser extends BaseReferrerParser {

    public ZipParser(String referrer) {
        super(referrer);
    }

    @Override
    public Map<String, String> realParse() {
        if (TextUtils.isEmpty(referrer)) {
            return null;
        }
        String str = referrer;
        if (ParserUtils.needsDecode(str)) {
            str = ParserUtils.decode(referrer);
        }
        if (str.startsWith("NMTP:")) {
            // replace removes every occurrence of the marker, not only the leading one, so
            // "NMTP:a=NMTP:b" becomes "a=b".
            str = str.replace("NMTP:", "");
        }
        return ParserUtils.parseParams(str, '`', '=', true, ParseOptions.defaults());
    }

    @Override
    public int who() {
        return 60000;
    }

    @Override
    public String getPub() {
        return get("pub");
    }

    @Override
    public String getSubpub() {
        return get("subpub");
    }
}
