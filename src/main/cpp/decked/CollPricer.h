#ifndef DECKED_COLLPRICER_H
#define DECKED_COLLPRICER_H

namespace Decked {
}

#endif
