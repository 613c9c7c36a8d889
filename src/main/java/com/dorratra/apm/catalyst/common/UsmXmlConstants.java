package com.dorratra.apm.catalyst.common;

/**
 * Names used in the feed's XML.
 */
public final class UsmXmlConstants {

    private UsmXmlConstants() {
    }

    /**
     * The relations between entities, as the rel of a link. A link seen from the other end of the
     * relation carries the reversed name.
     */
    public enum RelationSemantics {
        /**
         * The rel text is the constant's name, so renaming a constant changes the rel it stands
         * for, including its reversed form.
         */
        HasMember, IsHostFor, IsHostedBy, IsManagerFor;

        private static final String kReversedSuffix = ".Reversed";

        /** @return the rel of a link seen from the other end, e.g. "HasMember.Reversed" */
        public String toReversedString() {
            return name() + kReversedSuffix;
        }
    }
}
