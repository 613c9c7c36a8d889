/*
 * One step of an upgrade chain: initiateUpgradeProcess runs the UpgradePath, then stores the
 * target Release's name as ts_db_versions.
 */
package com.dorratra.apm.dbtools.upgradeschema;

public class UpgradeTuple {
   private Release targetRelease;
   private UpgradePath upgradePath;

   public UpgradeTuple(Release targetRelease, UpgradePath upgradePath) {
      this.targetRelease = targetRelease;
      this.upgradePath = upgradePath;
   }

   public Release getTargetRelease() {
      return targetRelease;
   }

   public UpgradePath getUpgradePath() {
      return upgradePath;
   }

   /**
    * Compares by identity through Object.equals.
    */
   public boolean equals(UpgradeTuple tuple) {
      return super.equals(tuple);
   }
}
