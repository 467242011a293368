package alnera.ru.ctv.Advert.Midrolls;

/**
 * Receives the ad category code of the programme now playing; null when there is none.
 */
public interface AdCategory {
    /**
     * Implementations must accept null, sent when the current programme has no category.
     */
    void onAdCategoryChange(String adCategoryCode);
}
