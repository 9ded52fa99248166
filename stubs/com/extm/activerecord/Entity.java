/*
 * Stand-in for the com.extm data layer: an entity that knows its table.
 */
package com.extm.activerecord;

public interface Entity {

    String tableName();
}
