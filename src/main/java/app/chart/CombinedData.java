/*
 * Chart data that groups separate bar, candle and line data, built through ChartData's int
 * constructor with 0. ChartDataBase.init skips its length check for this type.
 */
package app.chart;

public final class CombinedData extends ChartData {
    public BarData barData;
    public CandleData candleData;
    public ChartData lineData;

    public CombinedData() {
        super(0);
    }
}
