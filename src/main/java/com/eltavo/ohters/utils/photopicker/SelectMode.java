/*
 * Picker selection modes whose toString gives the int code, 0 or 1, used in intents.
 */
package com.eltavo.ohters.utils.photopicker;

public enum SelectMode {
    SINGLE(0),MULTI(1);

  private int value;
  private SelectMode(int value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
