package r30

/** The name the valuation's result page gives the later generation's A/B experiments. */
typealias AbTestService = olx.com.delorean.domain.service.ab.ABTestService
