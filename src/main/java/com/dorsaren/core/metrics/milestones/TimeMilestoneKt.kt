package com.dorsaren.core.metrics.milestones
