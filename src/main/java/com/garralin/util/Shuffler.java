/*
 * Shuffles lists in place with Collections.shuffle, using the supplied Random, so a seeded one
 * gives a repeatable order.
 */
package com.garralin.util;

import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Puts a list in random order.
 */
public class Shuffler {
  private final Random random;

  public Shuffler() {
    this(new Random());
  }

  public Shuffler(Random random) {
    this.random = random;
  }

  public void shuffle(List<?> list) {
    Collections.shuffle(list, random);
  }
}
