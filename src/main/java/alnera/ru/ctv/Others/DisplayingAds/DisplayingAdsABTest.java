/*
 * Assigns a random A/B group for the ad sheet's wording, stores it as JSON in private shared
 * preferences, and turns the stored group into title, text and button strings. setTestGroup must
 * run before getTestData, which reads the stored group back. A failed read falls back to group
 * 0/0. Titles and texts share one index, while the button text has its own.
 */
package alnera.ru.ctv.Others.DisplayingAds;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Random;

import alnera.ru.ctv.R;

public class DisplayingAdsABTest {
  private static final String TEST_SETTINGS = "TEST_SETTINGS";
  private static final String GROUP = "GROUP";
  private static final String TAG = "DisplayingAdsABTest";

  public static void setTestGroup(Context context) {
    SharedPreferences sp = context.getSharedPreferences(TEST_SETTINGS, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    Random random = new Random();
    // With 7 texts and 2 button texts the index spans 0 to 13; nextFloat stays below 1, so 0.99
    // times 14 gives 13.
    int index = (int) (random.nextFloat() * (texts.length * buttonTexts.length));

    // Clamps to the last index in case float rounding reaches the product.
    if (index >= texts.length * buttonTexts.length) {
      index = texts.length * buttonTexts.length - 1;
    }

    // Example: index 9 gives text 9/2 = 4 and button 9%2 = 1. Every text/button pair maps to
    // exactly one index.
    ABVariant group = new ABVariant(index / buttonTexts.length, index % buttonTexts.length);

    Gson gson = new Gson();
    Log.d(TAG, "Группа №" + (group.getTextIndex() + 1) + "." + (group.getButtonTextIndex() + 1));
    editor.putString(GROUP, gson.toJson(group));
    // commit writes synchronously, so a getTestGroup call right after sees the new group.
    editor.commit();
  }

  public static ABVariant getTestGroup(Context context) {
    try {
      SharedPreferences sp = context.getSharedPreferences(TEST_SETTINGS, Context.MODE_PRIVATE);
      Gson gson = new Gson();
      // Any exception while reading or parsing the stored JSON falls back to the first text and
      // the first button.
      return gson.fromJson(sp.getString(GROUP, ""), ABVariant.class);
    } catch (Exception e) {
      return new ABVariant(0, 0);
    }
  }

  public static TestData getTestData(Context context) {
    ABVariant group = getTestGroup(context);
    // Titles and texts are indexed together, so both arrays must keep the same length.
    String title = titles[group.getTextIndex()];
    String text = texts[group.getTextIndex()];

    // Placeholders are filled only where present: titles get the app name, texts get the channel
    // count string.
    if (title.contains("%1$s")) {
      title = String.format(title, context.getString(R.string.app_name));
    }
    if (text.contains("%1$s")) {
      text = String.format(text, context.getString(R.string.channels_size));
    }
    return new TestData(title, text, buttonTexts[group.getButtonTextIndex()]);
  }


  /**
   * Immutable holder for the three strings of one group.
   */
  public static class TestData {
    private final String title;
    private final String text;
    private final String buttonText;

    public TestData (String title, String text, String buttonText) {
      this.title = title;
      this.text = text;
      this.buttonText = buttonText;
    }

    public String getTitle() {
      return title;
    }

    public String getText() {
      return text;
    }

    public String getButtonText() {
      return buttonText;
    }
  }

  /**
   * The group index selects entries by position, and setTestGroup sizes its random range from this
   * array's length.
   */
  private final static String[] texts = {
          "Мы показываем рекламу, чтобы просмотр телеканалов оставался для Вас бесплатным. " +
                  "Приятного просмотра.",
          "Реклама в приложении гарантирует, что доступ к телеканалам будет полностью бесплатным для Вас.",
          "Все телеканалы в приложении доступны абсолютно бесплатно. " +
                  "Размещение рекламы помогает нам развиваться и поддерживать доступность сервиса для каждого пользователя. " +
                  "Приятного просмотра!",
          "в нашем приложении есть реклама, которая помогает сделать просмотр телеканалов доступным для каждого.",
          "Благодаря рекламе все телеканалы доступны Вам абсолютно бесплатно.",
          "Вам доступны все телеканалы бесплатно, потому что в нашем приложении есть реклама.",
          "Мы показываем рекламу, чтобы просмотр %1$s телеканалов оставался для Вас Бесплатным. " +
                  "За небольшую доплату Вы можете отключить рекламу."
  };

  private final static String[] titles = {
          "Добро пожаловать!",
          "Добро пожаловать!",
          "Добро пожаловать!",
          "Дорогой пользователь,",
          "Добро пожаловать!",
          "Добро пожаловать в %1$s",
          "Добро пожаловать!"
  };

  /**
   * Its length is both the divisor and the modulus used to split a group index.
   */
  private final static String[] buttonTexts = {
          "Отключить рекламу",
          "Смотреть без рекламы"
  };
}
