package com.nf.model;

import app.pool.Poolable;

/** Base of the config and event models: poolable, and filled from JSON by field name. */
public class ModelBase extends Poolable {
}
