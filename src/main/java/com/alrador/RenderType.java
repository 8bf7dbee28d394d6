/*
 * Six render modes named A through F; Globals fixes _renderType to F.
 */
package com.alrador;

public enum RenderType {
A,
B,
C,
D,
E,
F
}
