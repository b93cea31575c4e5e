package app.ui;

/**
 * Wind direction texts of the hourly weather list.
 */
public final class StationUpdater {

    private static final String[] DIRECTIONS = {"북", "북북동", "북동", "동북동", "동", "동남동", "남동", "남남동",
            "남", "남남서", "남서", "서남서", "서", "서북서", "북서", "북북서"};

    /**
     * Degrees clockwise from north for a 16-point Korean direction text, -1 when the text is no
     * direction (calm, empty or unknown).
     */
    public static int windDirectionToDegrees(String direction) {
        // "풍" is dropped, so "남서풍" matches "남서".
        String text = direction == null ? "" : direction.replace("풍", "").trim();
        for (int i = 0; i < DIRECTIONS.length; i++) {
            if (DIRECTIONS[i].equals(text)) {
                // Index times 22.5, truncated: "동남동" is index 5, 112.5, returned as 112.
                return (int) (i * 22.5f);
            }
        }
        return -1;
    }
}
