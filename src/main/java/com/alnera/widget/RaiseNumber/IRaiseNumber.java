package com.alnera.widget.RaiseNumber;

/**
 * Contract for a view that animates a number from one value to another over a set duration.
 */
public interface IRaiseNumber {
	/**
	 * 设置最初数字
	 * @param from
	 * @param to
	 */
	public void setFloat(float from, float to);
	/**
	 * 设置最初数字
	 * @param from
	 * @param to
	 */
	public void setInteger(int from, int to);
	/**
	 * 设置的时间
	 * @param duration
	 */
	public void setDuration(long duration);
	/**
	 * 开始
	 */
	public void start();
	public void setOnEndListener(RiseNumberTextView.EndListener callback);
}
