package app.ui4;

/**
 * Keypad mode of TCUCNumPadView: the system keyboard (Default), the numeric pad or the stock-code
 * pad for HK/SSE/SZSE symbols. app.g2ff.TaskRunnable switches on ordinals 1 to 3 to pick the mode
 * buttons; no code tells which mode each is, so they follow the order the code first names them.
 */
public enum InputMode {
	None,
	Default,
	NumPad,
	StockHKSESZ;
}
