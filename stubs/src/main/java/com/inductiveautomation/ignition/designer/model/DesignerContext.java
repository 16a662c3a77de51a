// Stand-in for the Ignition SDK: a plain type.
package com.inductiveautomation.ignition.designer.model;

public class DesignerContext {
}
