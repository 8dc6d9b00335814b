/*
 * Empty final class with no fields or methods, so it holds no state or behavior.
 */
package com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker;

public final class Placeholder {
}
