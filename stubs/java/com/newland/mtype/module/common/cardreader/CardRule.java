// Stand-in for the Newland SDK's card-reading rule.
package com.newland.mtype.module.common.cardreader;

public enum CardRule {
    UN_ALLOW_LOWER
}
