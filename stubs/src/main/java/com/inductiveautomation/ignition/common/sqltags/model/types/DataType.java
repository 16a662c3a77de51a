// Stand-in for the Ignition SDK: tag data types. Unknown is the type of a node that has none.
package com.inductiveautomation.ignition.common.sqltags.model.types;

public enum DataType {
    Int1, Int2, Int4, Int8, Float4, Float8, Boolean, String, DateTime, Text, DataSet, Document, Unknown
}
