/*
 * Returns the digits 0 through 9 in random order. A Fisher–Yates shuffle places each digit exactly
 * once.
 */
package com.dallanex.upay.util;

import java.util.Random;

/**
 * 生成0~9的随机排列
 */
public class RandomNumber {
  public int[] randomNumber() {
    Random random = new Random();
    int[] array = new int[10];
    int n = 0;
    for (int i = 0; i < array.length; i++) {
      array[i] = n++;
    }
    // 从后往前，每个位置与随机位置交换
    int r, temp; // r用于记录随机生成的数
    for (int i = n - 1; i >= 0; i--) {
      // r falls in 0..i, so each position swaps only with itself or an earlier position.
      r = random.nextInt(i + 1);
      temp = array[i];
      array[i] = array[r];
      array[r] = temp;
    }
    return array;
  }
}
