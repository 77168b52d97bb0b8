/*
 * Three card kinds; Consumption parcels them by ordinal, so constant order matters.
 */
package com.fenlarix.ldys.model;

/**
 * 卡片类型
 */

public enum CardType {
    NFC,
    IC,
    MS
}
