/*
 * Holds one A/B test group as a pair of indices: one selects the title and dialog text, the other
 * selects the button text.
 */
package alnera.ru.ctv.Others.DisplayingAds;

public class ABVariant {


  private final int textIndex;

  private final int buttonTextIndex;

  public ABVariant(int textIndex, int buttonTextIndex) {
    this.textIndex = textIndex;
    this.buttonTextIndex = buttonTextIndex;
  }

  public int getTextIndex() {
    return textIndex;
  }

  public int getButtonTextIndex() {
    return buttonTextIndex;
  }
}
