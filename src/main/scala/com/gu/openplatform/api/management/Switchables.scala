/*
 * Defines a switchable state, with a description and a word used in URLs, for toggling whether
 * this node is included in the load balancer.
 */
package com.gu.openplatform.api.management

import com.gu.management.switching.SwitchableState

object IncludeInLoadBalancerSwitch extends SwitchableState {
    def getDescription() = "Include in load balancer. Turning this off causes the healthcheck to fail and so this node will be dropped from the load balancer"
    def getWordForUrl() = "include-in-load-balancer"
  }
