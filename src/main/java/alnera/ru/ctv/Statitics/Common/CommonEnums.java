package alnera.ru.ctv.Statitics.Common;

/**
 * Values the settings and player reporters turn into their statistics labels.
 */
public class CommonEnums {

    public enum Answer {
        Positive,
        Negative
    }

    public enum Quality {
        Low,
        High,
        Auto
    }

    /**
     * Ordinals differ from the theme dialog rows (system, night, light); map rows by name.
     */
    public enum UserTheme {
        System,
        Light,
        Night
    }

    /**
     * Reversed from the time dialog rows, where local is row 0.
     */
    public enum UserTime {
        Moscow,
        Local
    }
}
